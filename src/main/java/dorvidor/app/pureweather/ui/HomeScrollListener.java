/*
 * Watches the home scroll offset and runs the section and footer entrance animations once each
 * time those views scroll into view. Each flag latches after its animation and resets only when
 * the content edge goes back above that view's top, so small back-and-forth scrolls do not replay
 * it.
 */
package dorvidor.app.pureweather.ui;

import android.view.View;

import dorvidor.app.pureweather.widget.RectListener;

class HomeScrollListener implements RectListener{
    final HomeActivity home;
    private boolean footerShown;
    private boolean sectionShown;
    HomeScrollListener(HomeActivity home){
        this.home = home;
        footerShown = false;
        sectionShown = false;
    }
    @Override
    public void onRectChanged(int left, int top, int oldl, int oldt) {
        // topBar height plus top is the content position just under the top bar. The section
        // animates once that position reaches three quarters of the section's height; for example,
        // a 400 px section at y 1000 triggers at 1300.
        if (home.topBar.getHeight()+top >=
                home.sectionView.getHeight()*3/4+home.sectionView.getY()&&
                !sectionShown){
            home.animateSection();
            sectionShown =true;
        }else if (home.topBar.getHeight()+top < home.sectionView.getY()){
            sectionShown =false;
        }

        // The footer triggers at half its height; it is made visible before it animates and is
        // hidden again once scrolled back above its top.
        if (home.topBar.getHeight()+top>=home.footerView.getHeight()/2+
                home.footerView.getY()&& !footerShown){
            home.footerView.setVisibility(View.VISIBLE);
            home.animateFooter();
            footerShown =true;
        }else if (home.topBar.getHeight()+top < home.footerView.getY()){
            home.footerView.setVisibility(View.INVISIBLE);
            footerShown=false;
        }
    }
}
