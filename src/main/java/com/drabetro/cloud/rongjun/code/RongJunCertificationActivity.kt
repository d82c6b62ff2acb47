/*
 * Collects a veteran certification application: personal fields, a gender radio choice, person
 * attributes from a dialog, dates from bottom-sheet pickers, a district from a spinner and three
 * photos from the camera or gallery. Every text change, photo result and district pick re-runs the
 * form check, which colours and enables the apply button. On apply, the name, identity number and
 * phone are checked. The three photos are then compressed off the main thread and uploaded one at
 * a time in a fixed order. The application is sent with the returned URLs only after the last
 * upload succeeds.
 */
package com.drabetro.cloud.rongjun.code

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.view.TimePickerView
import com.cj.yun.chibi.R
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.AppData
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.entities.FileEntity
import com.drabetro.cloud.entities.ReplySensitive
import com.drabetro.cloud.entities.UploadFileEntity
import com.drabetro.cloud.rongjun.code.entity.RongJunSettingEntity
import com.drabetro.cloud.utils.ImageLoadUtils
import com.drabetro.cloud.utils.ScreenUtils
import com.drabetro.cloud.views.TitleView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.ErrorInfoSubscriber
import com.drabetro.ctmediacloud.base.UploadSubscriber
import com.cmstopcloud.librarys.utils.DialogUtils
import com.cmstopcloud.librarys.utils.FileUtlis
import com.cmstopcloud.librarys.utils.MediaUtils
import com.cmstopcloud.librarys.utils.StringUtils
import com.cmstopcloud.librarys.utils.ToastUtils
import app.misc.ImageCompressor
import app.misc.PermissionHelper
import app.misc.ReplySensitiveHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class RongJunCertificationActivity : BaseActivity(), TextWatcher, RadioGroup.OnCheckedChangeListener {
    /**
     * Photo slot that the next camera or gallery result fills: 0 for idFacePath, 1 for
     * idNationalPath and 2 for retiredCardPath. It is set just before the chooser opens and read
     * in onActivityResult.
     */
    private var selectedImageIndex = 0
    /**
     * Local file paths of the chosen photos. All three must be non-empty for the form to pass, and
     * they are queued for upload in this order.
     */
    private var idFacePath: String? = null
    private var idNationalPath: String? = null
    private var retiredCardPath: String? = null
    private var birthdayPickerView: TimePickerView? = null
    private var enlistedTimePickerView: TimePickerView? = null
    private var retirementTimePickerView: TimePickerView? = null
    /**
     * Sent as the gender field. It starts as the "man" string in initData and changes only through
     * the radio group.
     */
    private var gender: String? = null
    /**
     * Set only from the spinner's selection. It stays null until the user picks, which keeps the
     * form invalid.
     */
    private var district: String? = null
    private var districtNames = mutableListOf<String>()
    /**
     * Number of files in the current upload batch, used as the divisor when computing progress.
     */
    private var uploadTotal = 0
    private var uploadProgressDialog: Dialog? = null
    private var uploadProgressBar: ProgressBar? = null
    private var uploadProgressMessage: TextView? = null
    private var loadingDialog: Dialog? = null
    private val account by lazy { AccountUtils.getAccountEntity(this) }
    /**
     * Attribute options handed to the selection dialog. It is replaced with the list the dialog
     * returns, so selected flags carry over to the next opening.
     */
    private var personAttrs = mutableListOf<PersonAttr>()
    /**
     * The entries of personAttrs whose selected flag is set. It drives the date rows' visibility
     * and the comma-joined ids that are submitted.
     */
    private val selectedPersonAttrs = mutableListOf<PersonAttr>()
    /**
     * Paths of files whose upload has started. Each upload adds one path and a failure removes the
     * last.
     */
    private val uploadedPaths = mutableListOf<String>()
    /**
     * Server results in upload order, so indexes 0, 1 and 2 line up with the three photos read in
     * submitApplication.
     */
    private val uploadedFiles = mutableListOf<FileEntity>()
    /**
     * Queue of files still to upload. The head is the file in flight, and it is removed only after
     * a successful upload that returned data.
     */
    private val pendingUploadFiles = mutableListOf<UploadFileEntity>()

    // Posted by ImageCompressor once the images are ready for upload
    private val handler: Handler = object : Handler() {
        // Reacts only to what == 300, the code startImageUpload passes to the compressor, and then
        // starts the upload sequence.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 300) {
                resetUploadProgress()
            }
        }
    }

    override fun afterViewInit() {
        // Forces a permission check on entering the screen, then prefills the name and identity
        // number from the stored account.
        PermissionHelper.needCheck = true
        PermissionHelper.checkPermissions(this, null, false, null)
        fillAccountInfo()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The caller must pass a RongJunSettingEntity under "setting", because the cast is not
        // null-checked.
        val setting = intent.getSerializableExtra("setting") as RongJunSettingEntity
        personAttrs = setting.types ?: mutableListOf()
        // Keeps one entry per district, with "" for a null entry, so spinner positions map
        // directly onto districtNames indexes.
        setting.districts?.forEach {
            districtNames.add(it?.name ?: "")
        }
        gender = resources.getString(R.string.man)
        // Created once and reused both while images compress and while the application is
        // submitted.
        loadingDialog = DialogUtils.getInstance(this).createProgressDialog(null)
    }

    override fun initView() {
        val titleView = findViewById<TitleView>(R.id.titleView)
        titleView.setTitle(R.string.rongjun_code)
        findViewById<RelativeLayout>(R.id.birthdayView).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.personAttrView).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.enlistedTimeView).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.retirementTimeView).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.domicileView).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.idFaceView).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.idNationalView).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.retiredCardView).setOnClickListener(this)
        findViewById<TextView>(R.id.applyBtn).setOnClickListener(this)
        // The button starts grey. refreshSubmitButton switches it to red and enabled once every
        // required field is filled.
        findViewById<TextView>(R.id.applyBtn).setBackground(ShapeUtils.createRectangleGradientDrawable(resources.getDimension(R.dimen.DIMEN_4DP), ContextCompat.getColor(this@RongJunCertificationActivity, R.color.color_bdbdbd)))
        findViewById<RadioGroup>(R.id.sexRGView).setOnCheckedChangeListener(this)

        // The birthday picker is built once with no lower bound; the enlisted and retirement
        // pickers are rebuilt on each click instead.
        initBirthdayPicker()
        addTextWatchers()
        setupDistrictSpinner()
    }

    override fun getLayoutId() = R.layout.rongjun_code_certification_fragment

    /**
     * Every watched field funnels here, so the button state follows each keystroke and each
     * programmatic text change.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        refreshSubmitButton()
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

    override fun afterTextChanged(s: Editable) = Unit

    /**
     * Ids other than the two radio buttons leave gender unchanged.
     */
    override fun onCheckedChanged(radioGroup: RadioGroup, i: Int) {
        when (i) {
            R.id.manRB -> gender = resources.getString(R.string.man)
            R.id.womanRB -> gender = resources.getString(R.string.woman)
        }
    }

    /**
     * Compares the clicked view against each row looked up by id, and only the matching branch
     * runs.
     */
    override fun onClick(v: View) {
        when (v) {
            findViewById<RelativeLayout>(R.id.birthdayView) -> birthdayPickerView?.show()
            // The dialog returns the whole list with its selected flags. The label is rebuilt from
            // the selected entries: titles A and C give "A,C,", which is shown as "A,C" after the
            // final comma is dropped. Setting the text also fires the watcher, which refreshes the
            // button.
            findViewById<RelativeLayout>(R.id.personAttrView) -> RongJunDialogs.createVeteranSelectDialog(this, personAttrs) { newAttrs ->
                personAttrs = newAttrs
                val sb = StringBuilder()
                selectedPersonAttrs.clear()
                for (attr in newAttrs) {
                    if (attr.selected) {
                        selectedPersonAttrs.add(attr)
                        sb.append(attr.title).append(",")
                    }
                }
                // Must run after selectedPersonAttrs is rebuilt, because it reads that list to
                // show or hide the date rows.
                updateTimeFieldVisibility()
                if (sb.isNotEmpty()) {
                    findViewById<TextView>(R.id.personAttrTV).text = sb.toString().subSequence(0, sb.toString().length - 1)
                } else {
                    findViewById<TextView>(R.id.personAttrTV).text = ""
                }
            }

            findViewById<RelativeLayout>(R.id.enlistedTimeView) -> {
                // Rebuilt on each click so the earliest allowed date is the current birthday. A
                // birthday without three dash-separated parts, such as an empty field, gives null,
                // which means no lower bound.
                enlistedTimePickerView = createTimePicker(parseDateToCalendar(findViewById<TextView>(R.id.birthdayTV).text.toString().trim())) { date, _ ->
                    findViewById<TextView>(R.id.enlistedTimeTV).text = formatDate(date)
                }
                enlistedTimePickerView?.show()
            }

            findViewById<RelativeLayout>(R.id.retirementTimeView) -> {
                // Same pattern, bounded below by the enlisted date so that retirement cannot be
                // picked before it.
                retirementTimePickerView = createTimePicker(parseDateToCalendar(findViewById<TextView>(R.id.enlistedTimeTV).text.toString().trim())) { date, _ ->
                    findViewById<TextView>(R.id.retirementTimeTV).text = formatDate(date)
                }
                retirementTimePickerView?.show()
            }

            findViewById<RelativeLayout>(R.id.idFaceView) -> {
                // Records the slot before opening the chooser, because the result arrives later in
                // onActivityResult without saying which slot it was for.
                selectedImageIndex = 0
                showPhotoChooser()
            }

            findViewById<RelativeLayout>(R.id.idNationalView) -> {
                selectedImageIndex = 1
                showPhotoChooser()
            }

            findViewById<RelativeLayout>(R.id.retiredCardView) -> {
                selectedImageIndex = 2
                showPhotoChooser()
            }

            findViewById<TextView>(R.id.applyBtn) -> validateAndSubmit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks leave the stored paths and previews unchanged.
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            // Camera result: the photo was written to the image folder under the helper's camera
            // file name, so the path is rebuilt from those two values rather than read from data.
            103 -> {
                val photoPath = FileUtlis.IMAGE_FLODER_PATH + PermissionHelper.cameraFileName
                MediaUtils.afterCamera(this, photoPath)
                when (selectedImageIndex) {
                    0 -> {
                        idFacePath = photoPath
                        showImage(findViewById<ImageView>(R.id.oneIV), photoPath)
                    }

                    1 -> {
                        idNationalPath = photoPath
                        showImage(findViewById<ImageView>(R.id.twoIV), photoPath)
                    }

                    2 -> {
                        retiredCardPath = photoPath
                        showImage(findViewById<ImageView>(R.id.retiredCardIV), photoPath)
                    }
                }
            }

            104 -> {
                // Gallery result: only the first entry of "selectPhotos" is used. A missing or
                // empty list returns early, which also skips the button refresh.
                val selectedPhotos = data?.getStringArrayListExtra("selectPhotos") ?: return
                if (selectedPhotos.isEmpty()) return
                val photoPath = selectedPhotos[0]
                when (selectedImageIndex) {
                    0 -> {
                        idFacePath = photoPath
                        showImage(findViewById<ImageView>(R.id.oneIV), photoPath)
                    }

                    1 -> {
                        idNationalPath = photoPath
                        showImage(findViewById<ImageView>(R.id.twoIV), photoPath)
                    }

                    2 -> {
                        retiredCardPath = photoPath
                        showImage(findViewById<ImageView>(R.id.retiredCardIV), photoPath)
                    }
                }
            }
        }
        // Also reached for request codes other than 103 and 104.
        refreshSubmitButton()
    }

    /**
     * The button is enabled and red only when isFormValid passes; otherwise it is disabled and
     * grey. This means validateAndSubmit can only be reached with a complete form.
     */
    private fun refreshSubmitButton() {
        if (isFormValid()) {
            findViewById<TextView>(R.id.applyBtn).setEnabled(true)
            findViewById<TextView>(R.id.applyBtn).setBackground(ShapeUtils.createRectangleGradientDrawable(resources.getDimension(R.dimen.DIMEN_4DP), ContextCompat.getColor(this@RongJunCertificationActivity, R.color.color_c80505)))
            return
        }
        findViewById<TextView>(R.id.applyBtn).setEnabled(false)
        findViewById<TextView>(R.id.applyBtn).setBackground(ShapeUtils.createRectangleGradientDrawable(resources.getDimension(R.dimen.DIMEN_4DP), ContextCompat.getColor(this@RongJunCertificationActivity, R.color.color_bdbdbd)))
    }

    /**
     * Checks the fields in order and stops at the first blank one, with whitespace-only text
     * counting as blank. A photo counts as present once its path is stored; the file itself is not
     * checked.
     */
    private fun isFormValid(): Boolean {
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.nameETView).text.toString().trim())) return false
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.identityNumETView).text.toString().trim())) return false
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.birthdayTV).text.toString().trim())) return false
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.personAttrTV).text.toString().trim())) return false
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.telephoneETView).text.toString().trim())) return false
        if (TextUtils.isEmpty(district?.trim())) return false
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.addressETView).text.toString().trim())) return false
        if (TextUtils.isEmpty(idFacePath)) return false
        if (TextUtils.isEmpty(idNationalPath)) return false
        if (TextUtils.isEmpty(retiredCardPath)) return false
        // The two date fields are required only while their rows are visible, that is, while some
        // selected attribute has needTime == 1.
        if (findViewById<RelativeLayout>(R.id.enlistedTimeView).visibility == View.VISIBLE && TextUtils.isEmpty(findViewById<TextView>(R.id.enlistedTimeTV).text.toString().trim())) {
            return false
        }
        return findViewById<RelativeLayout>(R.id.retirementTimeView).visibility != View.VISIBLE || !TextUtils.isEmpty(findViewById<TextView>(R.id.retirementTimeTV).text.toString().trim())
    }

    /**
     * Expects "yyyy-MM-dd" as written by formatDate. For example, "1990-05-12" sets year 1990,
     * month index 4 (Calendar months start at 0) and day 12. Text without three dash parts gives
     * null, and the time of day keeps the current time.
     */
    private fun parseDateToCalendar(dateText: String): Calendar? {
        val parts = dateText.split("-")
        if (parts.isEmpty() || parts.size < 3) return null
        val calendar = Calendar.getInstance()
        calendar.set(parts[0].toInt(), parts[1].toInt() - 1, parts[2].toInt())
        return calendar
    }

    /**
     * Creates a new formatter on each call, using the default locale. Its output is the format
     * parseDateToCalendar reads back.
     */
    private fun formatDate(date: Date): String = SimpleDateFormat("yyyy-MM-dd").format(date)

    private fun fillAccountInfo() {
        // A field is filled only when the account value is non-empty, and the user can still edit
        // it afterwards.
        val name = account.truename
        if (!TextUtils.isEmpty(name)) {
            findViewById<EditText>(R.id.nameETView).setText(name)
        }
        val idCardNumber = account.id_card_number
        if (!TextUtils.isEmpty(idCardNumber)) {
            findViewById<EditText>(R.id.identityNumETView).setText(idCardNumber)
        }
    }

    private fun setupDistrictSpinner() {
        findViewById<RongJunSpinner>(R.id.spinner).setList(districtNames)
        // The position indexes districtNames directly, since the same list was given to the
        // spinner.
        findViewById<RongJunSpinner>(R.id.spinner).setOnItemClickListener { _, _, position, _ ->
            district = districtNames[position]
            refreshSubmitButton()
        }
    }

    private fun initBirthdayPicker() {
        // Birthday has no lower bound; the upper bound is the current moment, as set in
        // createTimePicker.
        birthdayPickerView = createTimePicker(null) { date, _ ->
            findViewById<TextView>(R.id.birthdayTV).text = formatDate(date)
        }
    }

    /**
     * Format checks are done by StringUtils at submit time only. While typing, isFormValid tests
     * only for emptiness.
     */
    private fun isIdentityNumberValid(): Boolean = StringUtils.isIdentityNumber(findViewById<EditText>(R.id.identityNumETView).text.toString().trim())

    private fun isPhoneValid(): Boolean = StringUtils.isMobileNO(findViewById<EditText>(R.id.telephoneETView).text.toString().trim())

    private fun showImage(imageView: ImageView, path: String) {
        // Shows a light background behind the view while the image loads from the local file URI.
        imageView.setBackgroundColor(ContextCompat.getColor(this@RongJunCertificationActivity, R.color.color_f4f4f4))
        ImageLoadUtils.loadImage(this, "file://$path", imageView, AppData.getInstance().getDefaultId_4_3(), ImageOptionsUtils.getListOptions(9))
        refreshSubmitButton()
    }

    private fun updateTimeFieldVisibility() {
        // Both date rows share one visibility. They are shown if any selected attribute needs a
        // time, and set to GONE otherwise, including when nothing is selected.
        val isVisible = selectedPersonAttrs.any { it.needTime == 1 }
        findViewById<RelativeLayout>(R.id.enlistedTimeView).visibility = if (isVisible) View.VISIBLE else View.GONE
        findViewById<RelativeLayout>(R.id.retirementTimeView).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun showUploadProgressDialog() {
        // The dialog and its views are built once and reused, so later calls, such as after a
        // retry, just show it again.
        if (uploadProgressDialog == null) {
            val inflate = LayoutInflater.from(this).inflate(R.layout.view_horizontalprogressdialog, null)
            uploadProgressBar = inflate.findViewById(R.id.horizontal_progressbar)
            val layoutParams = uploadProgressBar?.layoutParams
            (layoutParams as LinearLayout.LayoutParams).width = (ScreenUtils.getScreenWidth(this) - resources.getDimension(com.zt.player.R.dimen.DIMEN_50DP)).toInt()
            uploadProgressBar?.layoutParams = layoutParams
            uploadProgressBar?.max = 100
            uploadProgressBar?.progress = 0
            uploadProgressMessage = inflate.findViewById(R.id.horizontal_progress_message)
            uploadProgressDialog = Dialog(this, R.style.custom_dialog)
            // The user cannot dismiss this dialog; the code closes it when the upload batch
            // finishes or a file fails.
            uploadProgressDialog?.setCancelable(false)
            uploadProgressDialog?.setCanceledOnTouchOutside(false)
            uploadProgressDialog?.setContentView(inflate)
        }
        uploadProgressDialog?.show()
    }

    private fun showPhotoChooser() {
        DialogUtils.getInstance(this).showAlertDialogOption(this.getString(R.string.open_camera), this.getString(R.string.open_gallery), true) { position ->
            when (position) {
                // Position 0 is the camera option and position 1 the gallery option, each for a
                // single picture. Results come back through onActivityResult.
                0 -> PermissionHelper.selectPicture(this, 1, true)
                1 -> PermissionHelper.selectPicture(this, 1, false)
            }
        }
    }

    private fun validateAndSubmit() {
        // Checks run in the order name, identity number, phone. The first failure shows its toast
        // and stops, and uploads start only when all three pass.
        if (!StringUtils.isName(findViewById<EditText>(R.id.nameETView).text.toString().trim())) {
            ToastUtils.show(activity, resources.getString(R.string.input_correct_real_name))
            return
        }
        if (!isIdentityNumberValid()) {
            ToastUtils.show(activity, resources.getString(R.string.input_correct_identity_number))
            return
        }
        if (!isPhoneValid()) {
            ToastUtils.show(activity, resources.getString(R.string.input_valid_phonenum))
            return
        }
        startImageUpload()
    }

    /**
     * Runs from the handler once compression is done. It swaps the loading dialog for the progress
     * dialog at 0% and starts the first upload.
     */
    private fun resetUploadProgress() {
        loadingDialog?.dismiss()
        showUploadProgressDialog()
        uploadProgressBar?.progress = 0
        uploadProgressMessage?.text = getString(R.string.aleady_upload) + "0%"
        uploadNextImage()
    }

    private fun submitApplication() {
        // Joins the value of each selected attribute; for example, values 2 and 5 give "2,5". With
        // no selection the result is "".
        val attrIds = if (selectedPersonAttrs.isNotEmpty()) {
            val sb = StringBuilder()
            for (attr in selectedPersonAttrs) {
                sb.append(attr.value).append(",")
            }
            sb.substring(0, sb.length - 1)
        } else {
            ""
        }

        // Relies on uploadedFiles holding the three results in queue order. This holds because
        // uploadNextImage uploads one file at a time and calls this method only once the queue is
        // empty.
        val idFaceUrl = uploadedFiles[0].url
        val idNationalUrl = uploadedFiles[1].url
        val retiredCardUrl = uploadedFiles[2].url

        CTMediaCloudRequest.getInstance().requestRongJunSubmit(
            AccountUtils.getMemberId(this),
            findViewById<EditText>(R.id.nameETView).text.toString().trim(),
            findViewById<EditText>(R.id.identityNumETView).text.toString().trim(),
            findViewById<TextView>(R.id.birthdayTV).text.toString().trim(),
            gender,
            findViewById<TextView>(R.id.enlistedTimeTV).text.toString().trim(),
            findViewById<TextView>(R.id.retirementTimeTV).text.toString().trim(),
            findViewById<EditText>(R.id.telephoneETView).text.toString().trim(),
            district.toString().trim(),
            findViewById<EditText>(R.id.addressETView).text.toString().trim(),
            idFaceUrl,
            idNationalUrl,
            retiredCardUrl,
            attrIds.trim(),
            ReplySensitive::class.java,
            object : ErrorInfoSubscriber<ReplySensitive>(this) {
                override fun onSuccess(data: ReplySensitive?) {
                    loadingDialog?.dismiss()
                    // A reply with hasSensitive == 1 gets a different toast. In either case the
                    // screen ends through finishActi with 1.
                    if (data != null && data.hasSensitive == 1) {
                        showToast(R.string.commit_reply_success_but_sensitive_words)
                    } else {
                        showToast(R.string.send_success)
                    }
                    finishActi(activity, 1)
                }

                override fun onFailure(error: Throwable) {
                    loadingDialog?.dismiss()
                    // Error display is delegated to ReplySensitiveHelper. A new apply uploads all
                    // three photos again, because startImageUpload clears every list.
                    ReplySensitiveHelper.handleReplyError(activity, error)
                }
            }
        )
    }

    /**
     * Uploads the queue head and needs the queue to be non-empty. On success with data, the head
     * moves into uploadedFiles and is removed, and the method recurses until the queue is empty,
     * then submits.
     */
    private fun uploadNextImage() {
        val filePath = pendingUploadFiles[0].getPath()
        uploadedPaths.add(filePath)
        CTMediaCloudRequest.getInstance().uploadRongJunFile(pendingUploadFiles[0].type, pendingUploadFiles[0].getPath(), 1, 1510, FileEntity::class.java, object : UploadSubscriber<FileEntity>() {
            override fun onSuccess(data: FileEntity?) {
                // If data is null the head stays queued, so the next call sends the same file
                // again.
                data?.let {
                    it.setPath(pendingUploadFiles[0].path)
                    it.file_identifier = pendingUploadFiles[0].type
                    uploadedFiles.add(it)
                    pendingUploadFiles.removeAt(0)
                }
                if (pendingUploadFiles.isEmpty()) {
                    uploadProgressDialog?.dismiss()
                    MediaUtils.deleteBakFile()
                    submitApplication()
                    return
                }
                uploadNextImage()
            }

            override fun onFailure(error: Throwable) {
                // Closes the progress dialog and drops the path just recorded. The failed file
                // stays at the head of the queue, so a retry from the dialog resumes with it.
                uploadProgressDialog?.dismiss()
                uploadedPaths.removeAt(uploadedPaths.size - 1)
                showUploadFailureDialog()
            }

            // Overall progress: share of the current file plus the files already uploaded
            override fun onLoading(current: Long, total: Long) {
                // Adds the current file's share of the batch to the files already done. With 3
                // files, 2 still queued and 500 of 1000 bytes sent: progress = 50000 / 3000 = 16
                // using Long division, files done = 1 * 100 / 3 = 33, and the bar shows 49%.
                val progress = (current * 100 / (uploadTotal * total)).toFloat()
                val progressInt = ((uploadTotal - pendingUploadFiles.size) * 100 / uploadTotal + progress).toInt()
                uploadProgressBar?.progress = progressInt
                uploadProgressMessage?.text = this@RongJunCertificationActivity.getString(R.string.aleady_upload) + progressInt + "%"
            }
        })
    }

    private fun addTextWatchers() {
        // The birthday, attribute and date TextViews are watched too, so text set by the pickers
        // and the dialog also refreshes the button.
        findViewById<EditText>(R.id.nameETView).addTextChangedListener(this)
        findViewById<TextView>(R.id.birthdayTV).addTextChangedListener(this)
        findViewById<TextView>(R.id.personAttrTV).addTextChangedListener(this)
        findViewById<TextView>(R.id.enlistedTimeTV).addTextChangedListener(this)
        findViewById<TextView>(R.id.retirementTimeTV).addTextChangedListener(this)
        findViewById<TextView>(R.id.retirementTimeTV).addTextChangedListener(this)
        findViewById<EditText>(R.id.identityNumETView).addTextChangedListener(this)
        findViewById<EditText>(R.id.telephoneETView).addTextChangedListener(this)
        findViewById<EditText>(R.id.addressETView).addTextChangedListener(this)
    }

    private fun startImageUpload() {
        // The batch is always three files. All lists are cleared first, so every apply builds the
        // queue from the current paths.
        uploadTotal = 3
        pendingUploadFiles.clear()
        uploadedFiles.clear()
        uploadedPaths.clear()
        pendingUploadFiles.add(UploadFileEntity(idFacePath, "image", 0))
        pendingUploadFiles.add(UploadFileEntity(idNationalPath, "image", 1))
        pendingUploadFiles.add(UploadFileEntity(retiredCardPath, "image", 2))
        loadingDialog?.show()
        // Compression runs asynchronously and posts what == 300 to handler, which continues in
        // resetUploadProgress. The loading dialog covers the wait.
        ImageCompressor.compressImagesAsync(this@RongJunCertificationActivity, pendingUploadFiles, 300, handler)
    }

    private fun showUploadFailureDialog() {
        // The number shown is the failed file's index plus one; for example, the file with index 1
        // is reported as 2.
        val message = String.format(getString(R.string.image_attach_upload_fail), (pendingUploadFiles[0].index + 1))
        val tipDialog = DialogUtils.getInstance(this).createAlertDialog(null, message, this.getString(R.string.continue_to_upload), null, object : DialogUtils.OnAlertDialogListener {
            // Continue reopens the progress dialog and retries the queue head. Cancel only closes
            // the dialog, and a later apply rebuilds the queue.
            override fun onPositiveClick(dialog: Dialog, view: View) {
                dialog.dismiss()
                showUploadProgressDialog()
                this@RongJunCertificationActivity.uploadNextImage()
            }

            override fun onNegativeClick(dialog: Dialog, view: View) {
                dialog.dismiss()
            }
        })
        tipDialog.setCanceledOnTouchOutside(false)
        tipDialog.show()
    }

    /**
     * The allowed range runs from currentDate to the current moment, so future dates cannot be
     * picked; a null currentDate gives no lower bound.
     */
    private fun createTimePicker(currentDate: Calendar?, callback: com.bigkoo.pickerview.listener.OnTimeSelectListener): TimePickerView {
        val endDate = Calendar.getInstance()
        val timePicker = com.bigkoo.pickerview.builder.TimePickerBuilder(this, callback).isDialog(true).setItemVisibleCount(5).setLineSpacingMultiplier(2f).isAlphaGradient(true).setRangDate(currentDate, endDate).build()
        val dialog = timePicker?.dialog
        // Stretches the picker to full width and docks it at the bottom with a slide animation and
        // no dimming behind it.
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        layoutParams.leftMargin = 0
        layoutParams.rightMargin = 0
        timePicker?.dialogContainerLayout?.layoutParams = layoutParams
        dialog?.window?.setWindowAnimations(R.style.picker_view_slide_anim)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setDimAmount(0f)
        return timePicker
    }
}
