/*
 * Base class for the tieba tab fragments: it clears the image loader's memory cache when a view is
 * destroyed and requires each subclass to handle onSelect.
 */
package com.zalteno.ccoocity.ui.tieba;

import android.support.v4.app.Fragment;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class TiebaFragment extends Fragment {
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ImageLoader.getInstance().clearMemoryCache();
    }
    public abstract void onSelect(View v);
}
