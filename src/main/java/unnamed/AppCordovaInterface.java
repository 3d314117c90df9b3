package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import org.apache.cordova.CordovaInterfaceImpl;

/**
 * The Cordova host of a web page shown in a fragment: the messages of the page's web view (such as
 * "onPageFinished") also go to the hosting activity when it listens for them.
 */
public class AppCordovaInterface extends CordovaInterfaceImpl {

    public AppCordovaInterface(Activity activity) {
        super((AppCompatActivity) activity);
    }

    @Override
    public Object onMessage(String id, Object data) {
        if (activity instanceof WebMessageListener) {
            ((WebMessageListener) activity).onMessage(id, data);
        }
        return super.onMessage(id, data);
    }
}
