/*
 * Builds on BaseToolbarActivity, whose onCreate sets the layout and the toolbar and binds the
 * @BindView fields and @OnClick handlers before this onCreate continues. Because of that order,
 * the collapsing toolbar and the version view are ready when they are used. Every row becomes an
 * intent: ACTION_VIEW for the web pages and the store entry, and ACTION_SENDTO for mail.
 */
package dorvidor.app.pureweather.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import dorvidor.app.pureweather.R;

/**
 * The about screen: the version under a collapsing toolbar, and rows that open the project's user
 * group page, an e-mail to the project, its news page, the app's page in the store and the
 * donation page. The addresses are the project's placeholders.
 */
public class AboutInfoActivity extends BaseToolbarActivity {
    static final String GROUP_URL = "https://example.com/pureweather/group";
    static final String EMAIL = "pureweather@example.com";
    static final String NEWS_URL = "https://example.com/pureweather/news";
    static final String DONATE_URL = "https://example.com/pureweather/donate";

    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.tv_version_info)
    TextView mVersionInfoTextView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_info;
    }

    @Override
    public void setupToolbar() {
        showHomeAsUp(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title goes on the collapsing layout, after binding; setupToolbar only turns on the
        // up arrow.
        mCollapsingToolbarLayout.setTitle(getString(R.string.activity_title_about));
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // The version name fills the activity_about_version format; if the package info cannot
            // be read, the text stays as the layout has it.
            mVersionInfoTextView.setText(String.format(getString(R.string.activity_about_version), versionName));
        } catch (PackageManager.NameNotFoundException ignored) {
            // The app's own package is always installed.
        }
    }

    private void openPage(String address) {
        // Opens the address in whichever app handles ACTION_VIEW for its scheme.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
    }

    @OnClick(R.id.rl_qq_group)
    void onQQGroupItemClick() {
        openPage(GROUP_URL);
    }

    @OnClick(R.id.rl_email)
    void onEmailItemClick() {
        // SENDTO with a mailto URI offers only apps that handle mail addresses.
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + EMAIL)));
    }

    @OnClick(R.id.rl_weibo)
    void onWeiboItemClick() {
        openPage(NEWS_URL);
    }

    @OnClick(R.id.rl_rate)
    void onRateItemClick() {
        // The market scheme with this app's own package name opens its entry in the store app.
        openPage("market://details?id=" + getPackageName());
    }

    @OnClick(R.id.rl_donate)
    void onDonateItemClick() {
        openPage(DONATE_URL);
    }
}
