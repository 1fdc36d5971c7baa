/*
 * Walks through the pages from ModernOnboardingManager with a single index. show fills the title
 * and text for the page at that index, and the next button runs act on it, which advances the
 * index and shows again. A location page instead waits on the permission dialog and advances in
 * onRequestPermissionsResult. Once the index passes the last page, the manager is told onboarding
 * was shown and the activity finishes with RESULT_OK.
 */
package com.belravel.nba.mobile.onboarding.modern;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belravel.common.android.onboarding.OnboardingPage;
import com.belravel.common.android.onboarding.modern.ModernOnboardingManager;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nfl.vikings.R;

import java.util.List;

/**
 * Takes the user through the onboarding pages; a location page asks to see the location, a push
 * page opts in to pushes. Finishes with RESULT_OK once through.
 */
public class ModernOnboardingActivity extends AppCompatActivity {

    private static final int REQUEST_LOCATION = 1;

    private List<OnboardingPage> pages;
    /**
     * Position of the page on screen; it starts at 0, only grows, and is not saved, so a recreated
     * activity starts again at the first page.
     */
    private int index;

    public static Intent createIntent(Context context) {
        return new Intent(context, ModernOnboardingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboarding_activity);
        pages = ModernOnboardingManager.getInstance().getPages();
        findViewById(R.id.onboarding_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads index when tapped, so the button always acts on the page currently shown.
                act(pages.get(index));
            }
        });
        show();
    }

    private void show() {
        // With an empty page list, the activity finishes on its first show without displaying
        // anything.
        if (index >= pages.size()) {
            ModernOnboardingManager.getInstance().setShown();
            setResult(RESULT_OK);
            finish();
            return;
        }
        ((TextView) findViewById(R.id.onboarding_title)).setText(pages.get(index).title);
        ((TextView) findViewById(R.id.onboarding_text)).setText(pages.get(index).text);
    }

    private void act(OnboardingPage page) {
        if (page.type == OnboardingPage.PageActionType.LOCATION) {
            // Returns without advancing, so the page stays on screen until the dialog's result
            // arrives.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            return;
        }
        if (page.type == OnboardingPage.PageActionType.PUSH) {
            BetterC2DMManager.onAcked();
            BetterC2DMManager.optIn(true, null);
        }
        index++;
        show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any result advances, whether the permission was granted or denied.
        index++;
        show();
    }
}
