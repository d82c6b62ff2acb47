/*
 * Collects an applicant's name, ID number, home district and two or three photos, uploads the
 * photos one at a time, then submits the form. The district choice comes from two linked wheels in
 * a bottom dialog, fed by the setting bean passed in the intent under "setting". Tapping a photo
 * slot sets photoType, and onActivityResult routes the camera or gallery result back to that slot.
 * On submit the photos are queued and compressed in the background. A handler message then starts
 * a sequential upload loop whose results collect in MediaPickHelper.uploadedFiles, which
 * submitApplication reads by position once the queue is empty.
 */
package com.drabetro.cloud.rongjun.code;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.cloud.rongjun.code.entity.RongJunSettingBean;
import com.drabetro.cloud.rongjun.code.entity.RongJunShengQingBean;
import com.drabetro.cloud.utils.LogUtils;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.drabetro.cloud.utils.wheelview.OnWheelChangedListener;
import com.drabetro.cloud.utils.wheelview.WheelView;
import com.drabetro.cloud.utils.wheelview.adapters.ArrayWheelAdapter;
import com.drabetro.cloud.utils.wheelview.adapters.WheelAdapter;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.ErrorInfoSubscriber;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.FileUtlis;
import com.cmstopcloud.librarys.utils.MediaUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;

import app.misc.ImageCompressor;
import app.common.core.misc.MediaPickHelper;
import app.misc.ReplySensitiveHelper;

import java.util.ArrayList;
import java.util.List;

public class RongJunCertification2Activity extends BaseActivity
		implements OnWheelChangedListener {
	private EditText nameEdit;
	private EditText identityNumEdit;
	private TextView districtText;
	private ImageView faceImageView;
	private ImageView nationalImageView;
	private ImageView retiredCardImageView;
	private Dialog progressDialog;
	/**
	 * Photo slot that the next picker result fills: 0 is the face slot, 1 the national slot and 2
	 * the retired-card slot.
	 */
	private int photoType = 0;
	/**
	 * Upload queue. The head at index 0 is always the file being sent or retried, and it is
	 * removed only after a successful upload.
	 */
	private List<UploadFileEntity> pendingUploads = new ArrayList<>();
	/**
	 * Paths handed to the uploader, one per attempt. A failed attempt pops its entry, so a retry
	 * does not record it twice.
	 */
	private List<String> uploadedPaths = new ArrayList<>();
	private Dialog uploadDialog;
	private WheelView cityWheel, countryWheel;
	private Dialog areaDialog;
	private String facePath;
	private String nationalPath;
	private String retiredCardPath;
	private TextView uploadProgressText;
	private String provinceName;
	private String districtName;
	private RongJunSettingBean settingBean;
	private List<String> districtNames = new ArrayList<>();
	/**
	 * Top-level and sub-district names joined with one space in the area dialog; submitApplication
	 * splits the text on that space.
	 */
	private String selectedArea;
	private ProgressBar uploadProgressBar;
	private int provinceIndex;
	/**
	 * Number of queued photos, 2 or 3, used as the denominator of the overall upload progress.
	 */
	private int totalFiles = 0;

	@Override
	protected int getLayoutId () {
		return R.layout.act_rongjun_code_certification;
	}

	@Override
	protected void afterViewInit () {
		loadDistrictNames();
	}

	@Override
	protected void initData ( Bundle savedInstanceState ) {
		if ( getIntent() != null ) {
			// The districts of this bean feed loadDistrictNames and both area wheels, so the
			// activity expects the bean in the intent.
			settingBean = (RongJunSettingBean) getIntent().getSerializableExtra("setting");
		}
		// Busy dialog, shown while the photos compress and dismissed once uploading starts.
		progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);
	}

	@Override
	protected void initView () {
		((TitleView) findView(R.id.titleView)).setTitle("崇军码");
		nameEdit = findView(R.id.nameETView);
		identityNumEdit = findView(R.id.identityNumETView);
		districtText = findView(R.id.spinner);
		faceImageView = findView(R.id.oneIV);
		nationalImageView = findView(R.id.twoIV);
		retiredCardImageView = findView(R.id.retiredCardIV);
		findView(R.id.idFaceView).setOnClickListener(this);
		findView(R.id.idNationalView).setOnClickListener(this);
		findView(R.id.retiredCardView).setOnClickListener(this);
		findView(R.id.applyBtn).setOnClickListener(this);
		districtText.setOnClickListener(this);
	}

	/**
	 * Builds one label per district, each prefixed with the setting bean's own district name and a
	 * space.
	 */
	private void loadDistrictNames () {
		List<RongJunSettingBean.DistrictsBean> districts = settingBean.getDistricts();
		for ( int i = 0; i < districts.size(); i++ ) {
			districtNames.add(settingBean.getDistrictName() + " " + districts.get(i).getName());
		}
	}

	@Override
	protected void onActivityResult ( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult(requestCode, resultCode, data);
		switch ( requestCode ) {
		// Camera branch. Only an OK result counts, and the photo sits at the fixed path built from
		// FileUtlis.IMAGE_FLODER_PATH and MediaPickHelper.imageFileName; afterCamera processes
		// that file before the slot keeps it.
		case 103:
			if ( resultCode != RESULT_OK )
				return;
			MediaUtils.afterCamera(RongJunCertification2Activity.this, FileUtlis.IMAGE_FLODER_PATH + MediaPickHelper.imageFileName);
			switch ( photoType ) {
			case 0:
				facePath = FileUtlis.IMAGE_FLODER_PATH + MediaPickHelper.imageFileName;
				displayImage(faceImageView, facePath);
				break;
			case 1:
				nationalPath = FileUtlis.IMAGE_FLODER_PATH + MediaPickHelper.imageFileName;
				displayImage(nationalImageView, nationalPath);
				break;
			case 2:
				retiredCardPath = FileUtlis.IMAGE_FLODER_PATH + MediaPickHelper.imageFileName;
				displayImage(retiredCardImageView, retiredCardPath);
				break;
			}
			break;
		// Gallery branch. Only the first entry of "selectPhotos" is used, and a missing intent or
		// an empty list leaves the slot unchanged. In both branches a new photo replaces the
		// slot's earlier path.
		case 104:
			if ( data == null )
				return;
			ArrayList<String> images = data.getStringArrayListExtra("selectPhotos");
			if ( images == null || images.size() == 0 )
				return;
			switch ( photoType ) {
			case 0:
				facePath = images.get(0);
				displayImage(faceImageView, facePath);
				break;
			case 1:
				nationalPath = images.get(0);
				displayImage(nationalImageView, nationalPath);
				break;
			case 2:
				retiredCardPath = images.get(0);
				displayImage(retiredCardImageView, retiredCardPath);
				break;
			}
			break;
		}
	}

	@Override
	public void onClick ( View v ) {
		// Each photo view records its slot in photoType before the option dialog opens, so the
		// later result lands in the right slot.
		switch ( v.getId() ) {
		case R.id.idFaceView:
			photoType = 0;
			showPhotoOptionDialog();
			break;
		case R.id.idNationalView:
			photoType = 1;
			showPhotoOptionDialog();
			break;
		case R.id.retiredCardView:
			photoType = 2;
			showPhotoOptionDialog();
			break;
		case R.id.applyBtn:
			attemptSubmit();
			break;
		case R.id.spinner:
			showAreaDialog();
			break;
		}
	}

	private void onPhotoDisplayed () {
	}

	private void displayImage ( ImageView imageView, String facePath ) {
		imageView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f4f4f4));
		ImageLoadUtils.loadImage(this, "file://" + facePath, imageView, AppData.getInstance().getDefaultId_4_3(), ImageOptionsUtils.getListOptions(9));
		onPhotoDisplayed();
	}

	/**
	 * Checks run in order and stop at the first failure with a toast: name, ID number format,
	 * chosen district, then both ID photos. The retired-card photo is optional.
	 */
	private void attemptSubmit () {
		if (TextUtils.isEmpty(nameEdit.getText().toString())) {
			ToastUtils.show(activity, getString(R.string.input_correct_real_name));
			return;
		}

		if (!isIdentityNumberValid()) {
			ToastUtils.show(activity, getString(R.string.input_correct_identity_number));
			return;
		}

		if (TextUtils.isEmpty(selectedArea)) {
			ToastUtils.show(activity, "请选择户籍");
			return;
		}

		if (TextUtils.isEmpty(facePath) || TextUtils.isEmpty(nationalPath)) {
			ToastUtils.show(activity, "请上传身份证的正反面");
			return;
		}

		startUpload();
	}

	/**
	 * Refills the second wheel with the sub-districts of the entry selected on the first wheel and
	 * resets it to the top. If that entry has no sub-district list, the second wheel keeps its
	 * previous items.
	 */
	private void updateCity ()
	{
		countryWheel.setVisibleItems(6);
		countryWheel.addChangingListener(this);
		provinceIndex = cityWheel.getCurrentItem();
		RongJunSettingBean.DistrictsBean bean = settingBean.getDistricts().get(provinceIndex);
		List<String> cities = bean.getDistricts();
		if (cities != null) {
			WheelAdapter adapter = new ArrayWheelAdapter<>(this, cities.toArray(new String[]{}));
			adapter.setTextColor(getResources().getColor(R.color.color_747474));
			adapter.setTextSize(15);
			countryWheel.setViewAdapter(adapter);
			countryWheel.setCurrentItem(0);
		}
	}

	/**
	 * Delegates the format check to StringUtils.isIdentityNumber on the trimmed text.
	 */
	private boolean isIdentityNumberValid() {
		String position = identityNumEdit.getText().toString().trim();
		return StringUtils.isIdentityNumber(position);
	}

	/**
	 * Fills the first wheel with the top-level district names in bean order, then fills the second
	 * wheel for the first wheel's current item.
	 */
	private void initCityWheel() {
		cityWheel.setWheelForeground(R.drawable.bg_area_wheel);
		countryWheel.setWheelForeground(R.drawable.bg_area_wheel);
		cityWheel.setVisibleItems(6);
		cityWheel.addChangingListener(this);
		List<RongJunSettingBean.DistrictsBean> districts = settingBean.getDistricts();
		if (districts != null) {
			String[] provinces = new String[districts.size()];
			for (int i = 0; i < districts.size(); i++) {
				provinces[i] = districts.get(i).getName();
			}
			WheelAdapter adapter = new ArrayWheelAdapter<String>(this, provinces);
			adapter.setTextColor(getResources().getColor(R.color.color_747474));
			adapter.setTextSize(15);
			cityWheel.setViewAdapter(adapter);
		}
		updateCity();
	}

	/**
	 * The dialog and its wheels are built once and reused, so the wheels keep their last positions
	 * when the dialog is reopened.
	 */
	private void showAreaDialog () {
		if (areaDialog == null) {
			areaDialog = new Dialog(this, R.style.custom_dialog);
			View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_area, null);
			view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					areaDialog.dismiss();
				}
			});

			view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads both wheel positions at confirm time. cityWheel indexes the top-level
					// districts, and countryWheel indexes that entry's sub-district list as filled
					// by updateCity.
					int cityIndex = cityWheel.getCurrentItem();
					RongJunSettingBean.DistrictsBean bean = settingBean.getDistricts().get(cityIndex);
					provinceName = bean.getName();
					List<String> cities = bean.getDistricts();
					int countryIndex = countryWheel.getCurrentItem();
					districtName = cities.get(countryIndex);
					areaDialog.dismiss();
					selectedArea = provinceName + " " + districtName;
					districtText.setText(selectedArea);
					districtText.setTextColor(getResources().getColor(R.color.color_333333));
				}
			});
			cityWheel = view.findViewById(R.id.city);
			countryWheel = view.findViewById(R.id.country);
			initCityWheel();
			areaDialog.setContentView(view);
			// Stretches the content to the full screen width; the window is pinned to the bottom
			// of the screen.
			ViewGroup.LayoutParams params = view.getLayoutParams();
			params.width = ScreenUtils.getScreenWidth(this);
			view.setLayoutParams(params);
			areaDialog.getWindow().setGravity(Gravity.BOTTOM);
		}
		areaDialog.show();
	}

	/**
	 * Built once and cannot be cancelled by the back key or an outside tap, so it stays up until
	 * uploadNextFile dismisses it on completion or failure.
	 */
	private void showUploadDialog () {
		if (uploadDialog == null) {
			View horizontalSketchModule = LayoutInflater.from(this).inflate(R.layout.view_horizontalprogressdialog, null);
			uploadProgressBar = (ProgressBar) horizontalSketchModule.findViewById(R.id.horizontal_progressbar);
			uploadProgressBar.setMax(100);
			uploadProgressBar.setProgress(0);
			uploadProgressText = (TextView) horizontalSketchModule.findViewById(R.id.horizontal_progress_message);
			uploadDialog = new Dialog(this, R.style.custom_dialog);
			uploadDialog.setCancelable(false);
			uploadDialog.setCanceledOnTouchOutside(false);
			uploadDialog.setContentView(horizontalSketchModule);
		}
		uploadDialog.show();
	}

	/**
	 * Option 0 (the open_camera label) passes true to openPicker and option 1 (open_gallery)
	 * passes false; both request a single item.
	 */
	private void showPhotoOptionDialog () {
		DialogUtils.getInstance(this).showAlertDialogOption(getString(R.string.open_camera), getString(R.string.open_gallery), true,
				new DialogUtils.OnAlertDialogOptionListener() {
					@Override
					public void onClickOption ( int index ) {
						switch ( index ) {
						case 0:
							MediaPickHelper.openPicker(RongJunCertification2Activity.this, 1, true);
							break;
						case 1:
							MediaPickHelper.openPicker(RongJunCertification2Activity.this, 1, false);
							break;
						}
					}
				});
	}

	/**
	 * Rebuilds the queue from scratch and clears the shared uploadedFiles list, so positions 0, 1
	 * and 2 in that list will match the face, national and retired-card photos.
	 */
	private void startUpload () {
		progressDialog.show();
		pendingUploads.clear();
		uploadedPaths.clear();
		MediaPickHelper.uploadedFiles.clear();
		pendingUploads.add(new UploadFileEntity(facePath, "image", 0));
		pendingUploads.add(new UploadFileEntity(nationalPath, "image", 1));
		if ( TextUtils.isEmpty(retiredCardPath) ) {
			totalFiles = 2;
		} else {
			pendingUploads.add(new UploadFileEntity(retiredCardPath, "image", 2));
			totalFiles = 3;
		}
		// The 300 passed here is the message code that uploadHandler waits for before uploading
		// begins.
		ImageCompressor.compressImagesAsync(this, pendingUploads, 300, uploadHandler);
	}

	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * builds the activity. Only code 300 is acted on.
	 */
	Handler uploadHandler = new Handler() {
		@Override
		public void handleMessage ( Message msg ) {
			super.handleMessage(msg);
			switch ( msg.what ) {
			case 300:
				resetAndUpload();
				break;
			}
		}
	};

	/**
	 * Swaps the busy dialog for the progress dialog at 0% and sends the first queued file.
	 */
	private void resetAndUpload () {
		progressDialog.dismiss();
		showUploadDialog();
		uploadProgressBar.setProgress(0);
		uploadProgressText.setText(getString(R.string.aleady_upload).toString() + "0%");
		uploadNextFile();
	}

	private void showUploadFailDialog () {
		// The failed file is still the queue head, so its index plus one gives a 1-based number
		// for the message: a failure on the national photo (index 1) reports 2.
		int nowIndex = pendingUploads.get(0).getIndex() + 1;
		String message = String.format(getString(R.string.image_attach_upload_fail), nowIndex);
		Dialog hintDialog = DialogUtils.getInstance(RongJunCertification2Activity.this).createAlertDialog(null, message,
				getString(R.string.continue_to_upload), null,
				new DialogUtils.OnAlertDialogListener() {
					@Override
					public void onNegativeClick ( Dialog dialog, View view ) {
						dialog.dismiss();
					}

					// Continue reopens the progress dialog and retries that same head file. The
					// negative button only closes the hint and leaves the queue as it is.
					@Override
					public void onPositiveClick ( Dialog dialog, View view ) {
						showUploadDialog();
						uploadNextFile();
					}
				});
		hintDialog.setCanceledOnTouchOutside(false);
		hintDialog.show();
	}

	/**
	 * uploadedFiles holds one entry per queued photo in queue order. Positions 0 and 1 are the two
	 * ID photos, and position 2 exists only when a retired-card photo was queued.
	 */
	private void submitApplication () {
		String faceUrl = MediaPickHelper.uploadedFiles.get(0).getUrl();
		String nationalUrl = MediaPickHelper.uploadedFiles.get(1).getUrl();
		// Without a retired-card photo, the empty or null local path is sent in place of a URL.
		String retiredCardUrl = retiredCardPath;
		if (!TextUtils.isEmpty(retiredCardPath)) {
			retiredCardUrl = MediaPickHelper.uploadedFiles.get(2).getUrl();
		}

		// 分开成 province district
		String[] split = selectedArea.split(" ");
		// The split relies on the single space added by the area confirm handler: split[0] is the
		// top-level name and split[1] the sub-district.
		String province = split[0];
		String city = split[1];

		// On success the activity closes through finishActi. On failure the busy dialog is
		// dismissed and the error goes to ReplySensitiveHelper.
		CTMediaCloudRequest.getInstance().requestRongJunSubmit2(AccountUtils.getMemberId(this), nameEdit.getText().toString(),
				identityNumEdit.getText().toString(), province, city, faceUrl, nationalUrl, retiredCardUrl,
				RongJunShengQingBean.class, new ErrorInfoSubscriber<RongJunShengQingBean>(getApplicationContext()) {
					@Override
					public void onSuccess ( RongJunShengQingBean o ) {
						LogUtils.e(TAG, "onSuccess>>" + o.isState());
						progressDialog.dismiss();
						showToast(R.string.send_success);
						finishActi(activity, 1);
					}

					@Override
					public void onFailure ( Throwable e ) {
						LogUtils.e(TAG, "onFailure>>" + e.getMessage());
						progressDialog.dismiss();
						ReplySensitiveHelper.handleReplyError(activity, e);
					}
				});
	}

	/**
	 * Always sends the queue head. Each success removes it and recurses until the queue is empty,
	 * so files go strictly one after another.
	 */
	private void uploadNextFile () {
		uploadedPaths.add(pendingUploads.get(0).getPath());
		CTMediaCloudRequest.getInstance().uploadRongJunFile(pendingUploads.get(0).getType(),
				pendingUploads.get(0).getPath(), 1, 1510, FileEntity.class, new UploadSubscriber<FileEntity>() {
					@Override
					public void onLoading ( long current, long total ) {
						// share of the current file plus the files already finished
						float currentProgress = current * 100 / (total * totalFiles);
						// Both terms use integer division before becoming float. With 3 files, the
						// second in flight (2 still queued) and 50 of 100 bytes sent, 5000/300
						// gives 16 and (3-2)*100/3 gives 33, so the bar shows 49 and the text
						// 49.0%.
						currentProgress += (totalFiles - pendingUploads.size() ) * 100 / totalFiles ;
						uploadProgressBar.setProgress((int) currentProgress);
						uploadProgressText.setText(getString(R.string.aleady_upload) + currentProgress + "%");
					}

					@Override
					public void onSuccess ( FileEntity fileEntity ) {
						// A null entity leaves the head in the queue, so the else branch sends the
						// same file again.
						if ( fileEntity != null ) {
							fileEntity.setPath(pendingUploads.get(0).getPath());
							fileEntity.setFile_identifier(pendingUploads.get(0).getType());
							MediaPickHelper.uploadedFiles.add(fileEntity);
							pendingUploads.remove(0);
						}
						if ( pendingUploads.isEmpty() ) {
							uploadDialog.dismiss();
							// Once all files are in, MediaUtils deletes its backup files before
							// the form is sent.
							MediaUtils.deleteBakFile();
							submitApplication();
						} else {
							uploadNextFile();
						}
					}

					@Override
					public void onFailure ( Throwable error ) {
						uploadDialog.dismiss();
						// Drops the path recorded for this attempt. The head stays queued for the
						// retry that the fail dialog offers.
						uploadedPaths.remove(uploadedPaths.size() - 1);
						showUploadFailDialog();
					}
				});
	}


	@Override
	public void onWheelChanged ( WheelView wheel, int oldValue, int newValue ) {
		if (wheel == cityWheel) {
			updateCity();
			cityWheel.setCyclic(false);
		} else if (wheel == countryWheel) {
			countryWheel.setCyclic(false);
		}
	}

}
