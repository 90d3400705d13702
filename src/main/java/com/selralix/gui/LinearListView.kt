/*
 * Shows every item of an Adapter as a direct child of this LinearLayout, with no scrolling of its
 * own. Assigning an adapter moves the private observer to the new adapter and rebuilds at once.
 * Each later data change rebuilds all children, offering the old children back to the adapter in
 * order. Invalidation only clears the children.
 */
package com.selralix.gui

import android.annotation.TargetApi
import android.content.Context
import android.database.DataSetObserver
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.Adapter
import android.widget.LinearLayout

class LinearListView : LinearLayout {
    private val adapterObserver = AdapterDataObserver(this)

    var adapter: Adapter? = null
        set(adapter) {
            // Unregistering from the old adapter first stops its changes from rebuilding this view
            // after it has been replaced.
            field?.unregisterDataSetObserver(adapterObserver)
            field = adapter
            adapter?.registerDataSetObserver(adapterObserver)
            // Rebuilds at once; with a null adapter the count is 0, so all children are simply
            // removed.
            adapterObserver.onChanged()
        }

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {}

    private class AdapterDataObserver(private val listView: LinearListView) : DataSetObserver() {

        override fun onChanged() {

            // Cache all existing views
            val cache = ArrayList<View>(listView.childCount)
            (0 until listView.childCount)
                    .mapTo(cache) { listView.getChildAt(it) }

            // Old children are captured before removeAllViews so they can be reused by position:
            // with 3 old children and 5 items, positions 0 to 2 get old views and 3 to 4 get null.
            val recycler = cache.iterator()

            listView.removeAllViews()

            run {
                var i = 0
                val count = listView.adapter?.count ?: 0
                while (i < count) {

                    // Attempt to recycle an old view
                    var convertView: View? = null
                    if (recycler.hasNext()) convertView = recycler.next()
                    // Pass the recycled view, if any to the adapter
                    val child = listView.adapter!!.getView(i, convertView, listView)

                    listView.addView(child)
                    i++
                }
            }

            super.onChanged()
        }

        override fun onInvalidated() {
            listView.removeAllViews()

            super.onInvalidated()
        }
    }

    companion object

}
