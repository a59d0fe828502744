/*
 * Fixes the order every toolbar screen's creation follows: the content view from getLayoutId, the
 * toolbar as the support action bar, then setupToolbar, then ButterKnife binding. Subclasses
 * therefore find their views bound once super.onCreate returns. The up arrow finishes the screen
 * instead of going to a parent screen.
 */
package dorvidor.app.pureweather.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import dorvidor.app.pureweather.R;

/**
 * An activity whose layout holds a Toolbar with id toolbar: the toolbar becomes the action bar,
 * the subclass sets it up, and the views are bound through the subclass's $$ViewBinder.
 */
public abstract class BaseToolbarActivity extends AppCompatActivity {
    View mRootView;

    public abstract int getLayoutId();

    public abstract void setupToolbar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // mRootView is the content frame holding the layout, not the layout's own root view.
        mRootView = findViewById(android.R.id.content);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Runs after setSupportActionBar, so showHomeAsUp called from here reaches the toolbar.
        setupToolbar();
        // Binding comes last, so @BindView fields are not yet set inside setupToolbar.
        ButterKnife.bind(this);
    }

    void showHomeAsUp(boolean show) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(show);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up only closes this screen, returning to whichever screen lies beneath it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
