/*
 * Base fragment that, once its view is created, asks the Nielsen manager singleton to load static
 * metadata for the section a subclass names, but only when that subclass reports it is tracked.
 */
package com.bellevik.amcapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bellevik.amcapp.managers.analytics.NielsenManager;

public abstract class AbstractBaseFragment extends Fragment
{

	abstract boolean isNielsenTracked();

	abstract String getNielsenSection();

	@Override
	public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		if (isNielsenTracked())
		{
			NielsenManager.getInstance().loadStaticMetaData(getNielsenSection());
		}
	}
}
