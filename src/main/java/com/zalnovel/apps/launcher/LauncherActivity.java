/*
 * Shows a single button that opens a launcher package when it is installed and otherwise offers a
 * store intent for it, with a notice shown only in the second case. onCreate binds views and then
 * injects the view model. onResume asks the view model for the install state and relabels the
 * button. A click asks it for the matching Intent and starts that Intent only if some activity can
 * resolve it.
 */
package com.zalnovel.apps.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnovel.apps.R;
import com.zalnovel.apps.application.ZalnovelApplication;
import com.zalnovel.apps.entity.ErrorIgnoredDisposableObsever;
import com.zalnovel.apps.model.IntentFactory;

import javax.inject.Inject;

public class LauncherActivity extends AppCompatActivity {

    @BindView(R.id.btLaunch) AppCompatButton btLaunch;
    @BindView(R.id.tvNotice) AppCompatTextView tvNotice;

    @Inject LauncherViewModel viewModel;
    @Inject IntentFactory intentFactory;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        ButterKnife.bind(this);

        // Injection must come before onResume, which dereferences viewModel; each new activity
        // instance gets a fresh LauncherModule.
        ZalnovelApplication.from(this)
                .getComponent()
                .plus(new LauncherModule())
                .inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // fromCallable runs on the subscribing thread, here the main thread, so onNext may touch
        // views directly; rechecking on each resume picks up installs made while the screen was
        // away.
        viewModel.checkAppInstall()
                .subscribe(new ErrorIgnoredDisposableObsever<LauncherState>() {
                    @Override
                    public void onNext(LauncherState state) {
                        if (state.isZalnovelLauncherInstalled()) {
                            btLaunch.setText(getString(R.string.launcher_launch));
                            tvNotice.setVisibility(View.GONE);
                        } else {
                            btLaunch.setText(getString(R.string.launcher_download));
                            tvNotice.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @OnClick(R.id.btLaunch)
    public void launchZalnovelApp(View v) {
        viewModel.handleLaunchButtonClick()
                .subscribe(new ErrorIgnoredDisposableObsever<Intent>() {
                    @Override
                    public void onNext(Intent intent) {
                        // resolveActivity returns null when nothing installed handles the intent,
                        // so a toast is shown instead of an ActivityNotFoundException.
                        ComponentName componentName = intent.resolveActivity(getPackageManager());
                        if (componentName != null) {
                            // Finishing first keeps this screen off the back stack behind the
                            // started app.
                            finish();
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.launcher_playstore_not_available),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
        });
    }

}
