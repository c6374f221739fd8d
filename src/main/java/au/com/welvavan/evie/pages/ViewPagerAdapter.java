/*
 * Turns PagerAdapter into an adapter of plain views. instantiateItem adds the view from createPage
 * to the container and returns that same view as the page key, so isViewFromObject matches by
 * identity and destroyItem removes it.
 */
package au.com.welvavan.evie.pages;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A PagerAdapter whose pages are the plain views createPage makes.
 */
abstract class ViewPagerAdapter extends PagerAdapter
{
    /**
     * Must return a view with no parent, because instantiateItem adds it to the container
     * directly.
     */
    abstract View createPage(ViewGroup container, int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View page = createPage(container, position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
}
