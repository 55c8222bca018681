/*
 * Builds a ViewPager's pages from the ModelObject enum, one page per constant, in declaration
 * order. Each page is inflated from that constant's layout resource and added to the container.
 * The page view itself serves as the key the pager tracks.
 */
package com.galtevan.appdevelopment.zebspkremote.Adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtevan.appdevelopment.zebspkremote.ModelObject;

public class CustomPagerAdapter extends PagerAdapter {

    private Context mContext;


    public CustomPagerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // The position indexes the enum constants directly, so it must stay below getCount.
        ModelObject modelObject = ModelObject.values()[position];
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final ViewGroup layout = (ViewGroup) inflater.inflate(modelObject.getLayoutResId(), collection, false);
        // The pager requires instantiateItem to add the view to the container itself; the returned
        // view becomes the page key.
        collection.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return ModelObject.values().length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because the key returned from instantiateItem is the view
        // itself.
        return view == object;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // The enum entry is looked up, but every page returns the same blank title.
        ModelObject customPagerEnum = ModelObject.values()[position];
        return "";
    }

}
