/*
 * Base for fragments whose binding is built by reflection. The subclass's type argument must name
 * a class with a public constructor that takes the root View. context is set from getActivity in
 * onCreateView, and initData runs in onViewCreated, so subclasses can use mBinding and context
 * there.
 */
package com.vallanex.sscj.mvp.basis;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.lang.reflect.ParameterizedType;

/**
 * Inflates getRootViewId, binds it to T (a binding class built from the root view) and calls
 * initData once the view exists.
 */
public abstract class BasisFragment<T> extends Fragment {
    protected T mBinding;
    protected Context context;

    public abstract int getRootViewId();

    public abstract void initData();

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View root = inflater.inflate(getRootViewId(), container, false);
        // Reads T from the direct superclass; for example, a class declared with extends
        // BasisFragment<FragmentMainBinding> gives FragmentMainBinding. A grandchild class or a
        // raw BasisFragment makes this cast fail.
        Class<?> type = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        try {
            mBinding = (T) type.getConstructor(View.class).newInstance(root);
        } catch (ReflectiveOperationException e) {
            // A missing or throwing constructor fails the fragment at once instead of leaving a
            // null binding.
            throw new IllegalStateException(e);
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }
}
