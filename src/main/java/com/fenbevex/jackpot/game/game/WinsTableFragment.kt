/*
 * Shows the slot symbols as a vertical scrolling list. onCreateView inflates the layout, then
 * gives its recycler view a LinearLayoutManager and a CellAdapter built over SlotConfig.symbols.
 * The companion offers a factory and exposes the class's simple name as tag.
 */
package com.fenbevex.jackpot.game.game

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenbevex.jackpot.game.R
import com.fenbevex.jackpot.game.ResourceIds
import com.fenbevex.jackpot.game.game.models.SlotConfig.INSTANCE as SlotConfig
import com.fenbevex.jackpot.game.game.view.CellAdapter

class WinsTableFragment : Fragment() {

    /**
     * Starts null; clearViewCache clears it only once it holds a map.
     */
    private var viewCache: HashMap<Int, View>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        var view = inflater.inflate(R.layout.fragment_table, container, false)

        view.findViewById<RecyclerView>(ResourceIds.Id.wins_table_recycler_view)
                .layoutManager = LinearLayoutManager(activity)
        // The cast throws if activity is null, so this relies on the fragment being attached here.
        view.findViewById<RecyclerView>(ResourceIds.Id.wins_table_recycler_view)
                .adapter = CellAdapter(activity as Context, SlotConfig.symbols)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping cached entries here keeps them from pointing at the destroyed view hierarchy.
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    companion object {

        private val TAG = WinsTableFragment::class.java.simpleName

        /**
         * Returns "WinsTableFragment", the class's simple name.
         */
        val tag: String
            get() = TAG

        fun newInstance(): WinsTableFragment = WinsTableFragment()
    }

}
