/*
 * Binds the ListView of a ProgramListPageFragment layout to its mListView field and forwards item
 * clicks to OnItemClickListView. unbind may run once; a second call throws. It clears the field
 * and removes the item listener, so the list no longer refers to the fragment.
 */
package com.jalridex.popradio.Fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalridex.popradio.R;

public class ProgramListPageFragment_ViewBinding implements Unbinder
{
    private ProgramListPageFragment target;
    
    private View view7f09007e;
    
    public ProgramListPageFragment_ViewBinding(final ProgramListPageFragment target, View source)
    {
        this.target = target;
        
        View view;
        // The listener passes on only the row view and position, dropping the AdapterView and row
        // id, which match OnItemClickListView's two parameters.
        view = Utils.findRequiredView(source, R.id.ListView, "field 'mListView' and method 'OnItemClickListView'");
        target.mListView = Utils.castView(view, R.id.ListView, "field 'mListView'", ListView.class);
        view7f09007e = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3)
            {
                target.OnItemClickListView(p1, p2);
            }
        });
    }
    
    @Override
    public void unbind()
    {
        final ProgramListPageFragment target = this.target;
        if(target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.mListView = null;
        
        ((AdapterView<?>) view7f09007e).setOnItemClickListener(null);
        view7f09007e = null;
    }
}
