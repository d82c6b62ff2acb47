/*
 * Detects shakes from the accelerometer and reports them to the web page through the handler.
 * toggleListening switches the sensor registration on and off. Each shake reading sends a
 * "shakeEnable" message with status "start", vibrates for one second and starts a background
 * thread. After one second that thread sends "stop" and clears the shaking flag, which suppresses
 * repeat triggers in between. Messages use what = 200 with the JSON in obj.
 */
package app.jssdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;

import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.JsSdkShakeEntity;
import com.cmstopcloud.librarys.utils.FastJsonTools;

@SuppressLint("HandlerLeak")
public class ShakeListener implements SensorEventListener {
    private Activity activity;
    private Handler handler;

    private SensorManager sensorManager = null;
    private Vibrator vibrator = null;
    /**
     * True from the start report until the delayed stop report, so one shake produces exactly one
     * start/stop pair.
     */
    private boolean shaking;
    /**
     * Tracks registration so that alternate toggleListening calls register and unregister the
     * listener.
     */
    private boolean listening = false;

    public ShakeListener(Activity activity, Handler handler) {
        this.activity = activity;
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

        this.handler = handler;
    }

    /**
     * Serialization failures are printed and nothing is posted.
     */
    private void sendShakeStatus(String status) {
        JsSdkEntity entity = new JsSdkEntity<>();
        entity.setMethod("shakeEnable");
        JsSdkShakeEntity jsSdkShakeEntity = new JsSdkShakeEntity();
        jsSdkShakeEntity.setStatus(status);
        entity.setData(jsSdkShakeEntity);
        try {
            String json = FastJsonTools.createJsonString(entity);
            Message message = handler.obtainMessage();
            message.what = 200;
            message.obj = json;
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls alternate: the first registers the listener for the default accelerometer at normal
     * delay, the next one unregisters it.
     */
    public void toggleListening() {
        if (listening) {
            sensorManager.unregisterListener(this);
            listening = false;
        } else {
            listening = true;
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        int sensorType = sensorEvent.sensor.getType();
        float[] values = sensorEvent.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // Any single axis above 17 in magnitude counts as a shake; accelerometer values are in
            // m/s², so this is well above the roughly 9.8 reading caused by gravity alone.
            if ((Math.abs(values[0]) > 17 || Math.abs(values[1]) > 17 || Math.abs(values[2]) > 17)) {
                if (!shaking) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendShakeStatus("start");
                        }
                    });
                    shaking = true;
                    vibrator.vibrate(1000);
                    // Report the end of the shake and allow a new one after one second
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sendShakeStatus("stop");
                                    // Cleared on the UI thread only after "stop" has been posted,
                                    // so a new "start" cannot come before the previous "stop".
                                    shaking = false;
                                }
                            });
                        }
                    }.start();
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

}
