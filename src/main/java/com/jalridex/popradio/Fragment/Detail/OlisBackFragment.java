/*
 * Abstract fragment base that requires each subclass to implement onBack, which returns a boolean.
 */
package com.jalridex.popradio.Fragment.Detail;

import androidx.fragment.app.Fragment;

public abstract class OlisBackFragment extends Fragment{
    public OlisBackFragment(){}

    public abstract boolean onBack();
}
