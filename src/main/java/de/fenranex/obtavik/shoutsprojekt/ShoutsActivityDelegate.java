/*
 * Lets a FragmentActivity host one fragment chosen through its launching intent. The host calls
 * onCreate, which instantiates the class in the "fragment-class" extra, hands it all intent extras
 * as arguments, and adds it under a fixed tag into the container mIntRes. Activity results and
 * permission results are forwarded to that fragment; onStart, onStop and onBackPressed do nothing.
 * onCreate must run before either forwarding method, because fragment stays null until then.
 */
package de.fenranex.obtavik.shoutsprojekt;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

public final class ShoutsActivityDelegate {
    private static final String TAG = ShoutsActivityDelegate.class.getName();

    private final FragmentActivity mActivity;
    @IdRes private final int mIntRes;

    private Fragment fragment;

    public ShoutsActivityDelegate(final FragmentActivity activity, final @IdRes int res) {
        mActivity = activity;
        mIntRes = res;
    }

    @SuppressWarnings("unused")
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        // A fragment already registered under TAG, such as one restored after a configuration
        // change, is removed so that only the new instance stays.
        fragment = mActivity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment != null) // remove fragment, if this is a configuration change
            mActivity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();

        final Intent args = mActivity.getIntent();
        @SuppressWarnings("unchecked")
        final Class<? extends Fragment> cls = (Class<? extends Fragment>) args.getSerializableExtra("fragment-class");
        if (cls == null)
            throw new RuntimeException("cls is null");

        try {
            // newInstance needs an accessible no-argument constructor. Any failure is rethrown as
            // a RuntimeException without the original cause.
            fragment = cls.newInstance();
            fragment.setArguments(args.getExtras());
        } catch (Exception e) {
            throw new RuntimeException("Unable to instantiate class");
        }

        mActivity.getSupportFragmentManager().beginTransaction().add(mIntRes, fragment, TAG).commit();
        // ADJUST_RESIZE makes the window shrink when the soft keyboard opens instead of being
        // covered by it.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @SuppressWarnings("unused")
    public void onStart() {
    }

    @SuppressWarnings("unused")
    public void onStop() {
    }

    @SuppressWarnings("unused")
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Relies on onCreate having already assigned fragment.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressWarnings("unused")
    public void onBackPressed() {
    }

    @SuppressWarnings("unused")
    public void onRequestPermissionsResult(final int requestCode, final @NonNull String permissions[], final @NonNull int[] grantResults) {
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
