/*
 * Answers location requests and opens a map screen. requestLocation checks fine-location
 * permission, then either sends a cached fix at once or registers a listener and starts locating
 * so the fix is sent when it arrives. sendLocation turns a fix, or null for none, into a
 * locationGetInfo reply posted as JSON in message 200 on the shared handler.
 */
package app.jssdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import androidx.core.content.ContextCompat;

import com.drabetro.cloud.activities.NavMapActivity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.JsSdkLocationEntity;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.tencent.map.geolocation.TencentLocation;

public class JsSdkLocationBridge {
    private Activity activity;
    private Handler handler;

    public JsSdkLocationBridge(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * null yields state false with no data. Otherwise state is true with coordinates and address
     * parts, mapping nation to country and district to area.
     */
    private void sendLocation(TencentLocation location) {
        JsSdkEntity jsSdkEntity = new JsSdkEntity();
        jsSdkEntity.setMethod("locationGetInfo");
        JsSdkLocationEntity jsSdkLocationEntity = new JsSdkLocationEntity();
        if (location == null) {
            jsSdkLocationEntity.setState(false);
        } else {
            jsSdkLocationEntity.setState(true);
            JsSdkLocationEntity.JSLocation data = new JsSdkLocationEntity.JSLocation();
            data.setLatitude(location.getLatitude());
            data.setLongitude(location.getLongitude());
            data.setCountry(location.getNation());
            data.setArea(location.getDistrict());
            data.setCity(location.getCity());
            data.setAddress(location.getAddress());
            jsSdkLocationEntity.setData(data);
        }
        jsSdkEntity.setData(jsSdkLocationEntity);
        try {
            String json = FastJsonTools.createJsonString(jsSdkEntity);
            Message message = handler.obtainMessage();
            message.what = 200;
            message.obj = json;
            handler.sendMessage(message);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the activity passed in for the permission check and for starting location, not the held
     * one.
     */
    public void requestLocation(Activity activity){
        if(ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            // Without permission no location is attempted, and the reply has state false.
            sendLocation(null);
        }else{
            if(LocationUtils.getInstance().getLocation() == null){
                // The listener is set before location() is started so the first fix reaches it;
                // every callback it receives sends a reply.
                LocationUtils.getInstance().setOnLocationChangedListener(new LocationUtils.LocationChangedListener() {
                    @Override
                    public void locationChanged(TencentLocation location) {
                        sendLocation(location);
                    }
                });
                LocationUtils.getInstance().location(activity);
            }else {
                sendLocation(LocationUtils.getInstance().getLocation());
            }

        }
    }

    /**
     * Passes the coordinates and address to the map screen as extras and applies transition mode
     * 0.
     */
    public void openMap(double latitude, double longitude, String address){
        Intent intent = new Intent(activity, NavMapActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("address", address);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }
}
