/*
 * Fragment that tracks whether onDestroy has started; isAlive turns false before the superclass
 * teardown runs.
 */
package com.jalridex.olislibrary_v3.view;

import androidx.fragment.app.Fragment;

public class OlisFragment extends Fragment {
    private boolean isAlive = true;

    public boolean isAlive() {
        return isAlive;
    }

    @Override
    public void onDestroy() {
        isAlive = false;
        super.onDestroy();
    }
}
