package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Replacement for RxPermissions 0.9 (not served): asks Android for permissions through a headless
 * fragment's requestPermissions and answers true when all of them are granted.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        return Observable.defer(() -> {
            // No permissions at all answers true; RxPermissions throws IllegalArgumentException.
            boolean granted = true;
            for (String permission : permissions) {
                granted &= activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                return Observable.just(true);
            }
            RequestFragment fragment = (RequestFragment) activity.getFragmentManager().findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new RequestFragment();
                activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
            }
            // A request made while another waits replaces its subject, so the earlier one never
            // emits; RxPermissions keeps a subject per permission.
            fragment.result = PublishSubject.create();
            fragment.requestPermissions(permissions, 42);
            return fragment.result;
        });
    }

    /** Receives the answer to the request. */
    public static class RequestFragment extends Fragment {
        PublishSubject<Boolean> result;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int grant : grantResults) {
                granted &= grant == PackageManager.PERMISSION_GRANTED;
            }
            if (result != null) {
                result.onNext(granted);
                result.onComplete();
            }
        }
    }
}
