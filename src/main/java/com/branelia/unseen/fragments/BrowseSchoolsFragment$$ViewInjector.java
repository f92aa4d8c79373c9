/*
 * Binds the layout's views to BrowseSchoolsFragment fields and routes their events to its methods.
 * inject finds each view by id, casts it to the field's type and assigns it. For the search list
 * and the search box it also attaches listeners. A click on a search result calls selectedSchool
 * with the clicked row's position. Every text change in the search box calls onSearchTextChanged
 * with the full current text. The before and after text hooks are left empty. reset clears the
 * three view fields.
 */
package com.branelia.unseen.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branelia.unseen.R;

public class BrowseSchoolsFragment$$ViewInjector<T extends BrowseSchoolsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.browse_school_list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.browse_school_list_view, "field 'listView'");
    // The description string names both the field and the method that depend on this view, for the
    // message given when a required view is missing.
    view = finder.findRequiredView(source, R.id.browse_school_search_list_view, "field 'searchListView' and method 'selectedSchool'");
    target.searchListView = finder.castView(view, R.id.browse_school_search_list_view, "field 'searchListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // p2 is the position of the clicked row, used as an index into the search adapter.
          target.selectedSchool(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.browse_school_edit_text, "field 'searchEditText' and method 'onSearchTextChanged'");
    target.searchEditText = finder.castView(view, R.id.browse_school_edit_text, "field 'searchEditText'");
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
        @Override public void afterTextChanged(Editable p0) {
        }

        @Override public void beforeTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {
        }

        @Override public void onTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {
          // p0 is the whole current text, not just the changed part.
          target.onSearchTextChanged(p0);
        }
      });
  }

  /**
   * Only the field references are cleared here; the listeners attached in inject stay on the
   * views.
   */
  @Override public void reset(T target) {
    target.listView = null;
    target.searchListView = null;
    target.searchEditText = null;
  }
}
