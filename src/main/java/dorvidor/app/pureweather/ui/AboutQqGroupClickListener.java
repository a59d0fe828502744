/*
 * Forwards a click on the about screen's group row to the activity's onQQGroupItemClick, through
 * ButterKnife's debouncing listener, which filters rapid repeat clicks before doClick runs.
 */
package dorvidor.app.pureweather.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AboutQqGroupClickListener extends DebouncingOnClickListener {
    final AboutInfoActivityBinder owner;
    final AboutInfoActivity target;

    AboutQqGroupClickListener(AboutInfoActivityBinder owner, AboutInfoActivity target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onQQGroupItemClick();
    }
}
