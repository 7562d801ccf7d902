/*
 * Plain stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which no package registry
 * serves. Written from this project's callers: only the members they use.
 */
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks for runtime permissions through a headless fragment of the activity and reports the
 * answer as an Observable.
 */
public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * On subscription, emits true at once when every permission is already granted. Else the
     * missing ones are asked for, and when the answer comes it emits true only if every one of
     * them is granted then. It completes after its one value.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            if (missing(activity, permissions).length == 0) {
                emitter.onNext(true);
                emitter.onComplete();
            } else {
                permissionsFragment().request(permissions, emitter);
            }
        });
    }

    /**
     * The activity's headless fragment, added now if it has none yet.
     */
    private PermissionsFragment permissionsFragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    static String[] missing(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    /**
     * Holds the requests waiting for an answer. Any answer settles all of them, each by checking
     * again whether its permissions are granted now.
     */
    public static class PermissionsFragment extends Fragment {

        private final Map<ObservableEmitter<Boolean>, String[]> waiting = new LinkedHashMap<>();

        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), result -> answer());

        void request(String[] permissions, ObservableEmitter<Boolean> emitter) {
            waiting.put(emitter, permissions);
            launcher.launch(missing(requireContext(), permissions));
        }

        private void answer() {
            Map<ObservableEmitter<Boolean>, String[]> answered = new LinkedHashMap<>(waiting);
            waiting.clear();
            for (Map.Entry<ObservableEmitter<Boolean>, String[]> entry : answered.entrySet()) {
                ObservableEmitter<Boolean> emitter = entry.getKey();
                if (!emitter.isDisposed()) {
                    emitter.onNext(missing(requireContext(), entry.getValue()).length == 0);
                    emitter.onComplete();
                }
            }
        }
    }
}
