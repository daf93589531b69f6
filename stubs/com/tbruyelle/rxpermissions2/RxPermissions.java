// Stands in for RxPermissions (com.tbruyelle.rxpermissions2): asks Android for runtime permissions, one Permission per name; s() = requestEach, F5() = subscribe
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Request s(String... permissions) {
        return new Request(permissions);
    }

    public class Request {
        private final String[] permissions;

        Request(String[] permissions) {
            this.permissions = permissions;
        }

        public Disposable F5(Consumer<? super Permission> onNext) {
            List<Permission> granted = new ArrayList<>();
            List<String> asked = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(new Permission(p, true, false));
                } else {
                    asked.add(p);
                }
            }
            // Already granted permissions are emitted first and the asked ones after, in the order
            // the system answers; RxPermissions instead emits every permission in the order it was
            // requested.
            Observable<Permission> result = Observable.fromIterable(granted);
            if (!asked.isEmpty()) {
                PublishSubject<Permission> answers = PublishSubject.create();
                result = result.concatWith(answers);
                fragment().ask(asked.toArray(new String[0]), answers);
            }
            return result.subscribe(onNext);
        }
    }

    private PermissionsFragment fragment() {
        FragmentManager fm = activity.getFragmentManager();
        PermissionsFragment f = (PermissionsFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new PermissionsFragment();
            fm.beginTransaction().add(f, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return f;
    }

    /** Headless fragment that receives the system's answer to the request. */
    public static class PermissionsFragment extends Fragment {
        private PublishSubject<Permission> answers;

        void ask(String[] permissions, PublishSubject<Permission> answers) {
            this.answers = answers;
            requestPermissions(permissions, 42);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != 42 || answers == null) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                answers.onNext(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale(permissions[i])));
            }
            answers.onComplete();
        }
    }
}
