/*
 * Abstract base activity that subclasses use for shared navigation, progress dialogs and error
 * messages. onResume and onPause keep a static running flag, which closeProgressDialog reads.
 * Fragments are opened into a container under a tag equal to their class name, so reopening a
 * class already on the back stack pops back to it. A single progress dialog is held in one field,
 * guarded by a lock. A new dialog is only created while that field is null, so show and close must
 * be paired, and onDestroy cancels any dialog still showing.
 */
package net.miravik.chodocu.view.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.snackbar.Snackbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import net.miravik.chodocu.R;
import net.miravik.chodocu.utils.DeviceUtils;
import net.miravik.chodocu.utils.ViewUtils;
import net.miravik.chodocu.view.dialogs.AlertDialog;
import net.miravik.chodocu.view.dialogs.ProgressingDialog;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Static, so one flag is shared by every subclass and reflects whichever activity last paused
     * or resumed. When going from A to B, A's onPause sets false and then B's onResume sets true.
     */
    public static boolean isActivityRunning = true;
    /**
     * Lock for every read and write of progressDialog. The nested synchronized calls in the
     * overloads work because Java monitors are reentrant.
     */
    private final Object OBJECT = new Object();
    protected ProgressingDialog progressDialog = null;
    private Handler mHandler;
    private AlertDialog mAlertDialog;

    @Override
    protected void onResume() {
        isActivityRunning = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isActivityRunning = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a progress dialog still showing so it does not outlive the activity's window.
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.cancel();
        }
    }

    public BaseActivity() {
        mHandler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    public Context getAppContext() {
        return getApplicationContext();
    }


    public void openFragment(int container, Class<? extends Fragment> fragmentClass) {
        openFragment(container, fragmentClass, null, true);
    }

    public void openFragment(int container, Class<? extends Fragment> fragmentClass, boolean isExistedInBackStack) {
        openFragment(container, fragmentClass, null, isExistedInBackStack);
    }

    public void openFragment(int container, Class<? extends Fragment> fragmentClass, Bundle arguments) {
        openFragment(container, fragmentClass, arguments, true);
    }

    /**
     * Tag and back-stack name are both the class name. popBackStackImmediate with flags 0 pops
     * every entry above the newest one with that name and keeps that entry. When it succeeds, the
     * existing fragment shows again, no new instance is made and arguments are ignored. A class
     * opened without adding to the back stack is never found this way, so each call creates a new
     * instance.
     */
    public void openFragment(int container, Class<? extends Fragment> fragmentClass, Bundle arguments,
                             boolean isExistedInBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        String tag = fragmentClass.getName();
        try {
            if (fragmentManager.popBackStackImmediate(tag, 0)) {
            } else {
                try {
                    // Requires a public no-argument constructor; instantiation failures are
                    // printed and nothing opens.
                    Fragment fragment = fragmentClass.newInstance();
                    if (arguments != null) {
                        fragment.setArguments(arguments);
                    }
                    FragmentTransaction tran = fragmentManager.beginTransaction();
                    tran.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                    tran.replace(container, fragment, tag);

                    if (isExistedInBackStack) {
                        tran.addToBackStack(tag);
                    }

                    // Unlike commit, this does not throw after the state has been saved, but the
                    // change may be lost if the activity is restored.
                    tran.commitAllowingStateLoss();
                } catch (InstantiationException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void gotoActivity(Context currentActivity, Class<?> destinationActivity,
                             Bundle arguments, boolean finishPreviousActivity, boolean isPopEnter) {
        Intent intent = new Intent(currentActivity, destinationActivity);
        if (arguments != null) {
            intent.putExtras(arguments);
        }
        startActivity(intent);
        if (finishPreviousActivity) {
            finish();
        }

        // Pop animations suit backward navigation; the others suit forward navigation.
        if (isPopEnter) {
            overridePendingTransition(R.anim.pop_enter, R.anim.pop_exit);
        } else {
            overridePendingTransition(R.anim.enter, R.anim.exit);
        }
    }

    public void backActivity(boolean isFinish) {
        if (isFinish)
            finish();
        overridePendingTransition(R.anim.pop_enter, R.anim.pop_exit);
    }

    /**
     * Returns the fragment already tagged with the class name or a new unattached instance, and
     * null when instantiation fails.
     */
    private Fragment findFragmentByClass(Class<?> fragmentClass, FragmentManager fragmentManager) {
        String tag = fragmentClass.getName();
        Fragment currentFragment = null;
        try {
            currentFragment = fragmentManager.findFragmentByTag(tag);
            if (currentFragment == null) {
                currentFragment = (Fragment) fragmentClass.newInstance();
            }
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
            currentFragment = null;
        }
        return currentFragment;
    }

    /**
     * Returns null when the container holds no fragment or the lookup throws.
     */
    public Fragment getCurrentFragment(int container) {
        Fragment fragment = null;
        try {
            fragment = getSupportFragmentManager().findFragmentById(container);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    public void showToast(String msg) {
        // Null or empty messages are skipped rather than showing a blank toast.
        if (msg != null && msg.length() > 0)
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Does nothing while a dialog is already held, even with a different message, or when the
     * activity is finishing.
     */
    public void showProgressDialog(String message, boolean cancelable) {
        synchronized (OBJECT) {
            if (progressDialog == null) {
                if(!isFinishing()){
                    progressDialog = new ProgressingDialog(this, message, cancelable);
                    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            // Cancelling clears the field so a later call can show a new dialog;
                            // only while it still holds this dialog, not a newer one.
                            if (progressDialog == dialogInterface) progressDialog = null;
                        }
                    });
                    progressDialog.show();
                }
            }
        }
    }

    public void showProgressDialog(boolean cancelable) {
        synchronized (OBJECT) {
            showProgressDialog(getString(R.string.loading), cancelable);
        }
    }

    public void showProgressDialog(Object object, boolean cancelable) {
        synchronized (OBJECT) {
            showProgressDialog(getString(R.string.loading), cancelable);
        }
    }

    /**
     * Returns false when no dialog is held or when an exception is swallowed.
     */
    public boolean closeProgressDialog() {
        synchronized (OBJECT) {
            try {
                if (progressDialog != null) {
                    // When the activity is not running a showing dialog is kept, not cancelled,
                    // so a later close or onDestroy still cancels it. The return value tells
                    // whether a dialog was actually dismissed.
                    if (progressDialog.isShowing() && isActivityRunning) {
                        progressDialog.cancel();
                        progressDialog = null;
                        return true;
                    } else {
                        // A dialog that is no longer showing is dropped so the next show creates a
                        // fresh one.
                        if (!progressDialog.isShowing()) progressDialog = null;
                        return false;
                    }
                }
            }catch (Exception e){
            }
            return false;
        }
    }

    /**
     * Like closeProgressDialog, but cancels even while the activity is paused and always clears
     * the field.
     */
    public boolean closeProgressDialogNotCheckRunning() {
        synchronized (OBJECT) {
            try {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.cancel();
                        progressDialog = null;
                        return true;
                    } else {
                        progressDialog = null;
                        return false;
                    }
                }
            }catch (Exception e){
            }
            return false;
        }
    }

    /**
     * Shows the network-error alert unless the activity is finishing. Pressing the button finishes
     * the activity only when it is a SplashActivity, compared by simple class name.
     */
    public void showPopupError() {
        if(getBaseContext()!=null && BaseActivity.this !=null ) {
            synchronized (OBJECT) {
                if (!BaseActivity.this.isFinishing())
                    ViewUtils.showAlertDialog(BaseActivity.this, getString(R.string.warning),
                        getString(R.string.error_message_network),
                        getString(R.string.i_know), new AlertDialog.OnClickBtnDialogListener() {
                            @Override
                            public void setOnClickPositiveListener() {
                                try {
                                    if (getBaseContext() != null) {
                                        if (BaseActivity.this.getClass().getSimpleName().equals(SplashActivity.class.getSimpleName())) {
                                            BaseActivity.this.finish();
                                        }
                                    }
                                }catch (Exception ignored){
                                }
                            }
                        });
            }
        }
    }

    /**
     * Posts the report to the handler's looper so it can be called from a background thread.
     */
    public static void reportError(Handler handler, final Context context, final View view, final String detail, final String title) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                reportError(context, view, detail, title);
            }
        });
    }

    /**
     * Uses a long Snackbar when a view is given, otherwise a short Toast. A null title shows the
     * generic error string and ignores detail; otherwise the text is "title - detail", such as
     * "Login - timeout", and a null detail appears as "null".
     */
    public static void reportError(Context context, final View view, final String detail, final String title) {
        if (view != null) {
            Snackbar.make(view,
                    title == null ? context.getString(R.string.error_snackbar_message) :
                            (title + " - " +  detail)
                    , Snackbar.LENGTH_LONG)
                    .setActionTextColor(Color.YELLOW)
                    .show();
        } else {
            Toast.makeText(context,
                    title == null ? context.getString(R.string.error_snackbar_message) :
                    (title + " - " +  detail)
                    , Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void finish() {
        // Hides the keyboard first; any failure is ignored so finishing always goes ahead.
        try {
            DeviceUtils.hideSoftKeyboard(this);
        }catch (Exception e){
        }
        super.finish();
    }
}
