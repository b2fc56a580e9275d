/*
 * Hosts a test list for TestAapter: onCreate builds the RecyclerView and adapter, then fills it
 * with twenty strings. A TestHeadView is installed as a header and holds the same adapter, so its
 * buttons add headers and footers or switch load-more on that adapter. When the adapter asks for
 * more, loadMore appends further numbered strings.
 */
package com.quavatro.cyvozo.test

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galleza.lovepiggy.OnLoadMoreListener
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar
import kotlinx.android.synthetic.main.activity_test_adapter.*

class TestAdapterActivity : FragmentActivity() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, TestAdapterActivity::class.java)
            context.startActivity(intent)
        }
    }

    lateinit var recyclerView: RecyclerView
    lateinit var adapter: TestAapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_adapter)

        // Must run before addItems, which reads the lateinit adapter that is only assigned here.
        initViews()

        addItems()
    }

    private fun initViews() {
        titleBar?.let { it.setTitle("测试") }
        titleBar?.let {
            it.setOnClick(object : GlobalTitleBar.OnBackClickListener {
                override fun onBackClick() {
                    finish()
                }
            })
        }

        recyclerView = findViewById<RecyclerView>(R.id.testRecyclerView)
                .apply { layoutManager = LinearLayoutManager(this@TestAdapterActivity) }
        adapter = TestAapter()

        recyclerView.adapter = adapter

        adapter.setLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                loadMore()
            }
        })

        adapter.apply {
            val headView = TestHeadView(this@TestAdapterActivity)
            // Passed before the header is added, so the header's buttons act on this adapter.
            headView.setAdapter(this)
            addHeaderView(headView)
        }
    }

    private fun addItems() {
        val list = ArrayList<String>()
        for (index in 0 until 20) list.add("test---------$index")

        adapter.setItems(list)
    }

    private fun loadMore() {
        with(ArrayList<String>()) {
            // Numbering continues from the adapter's current itemCount. The adapter is unchanged
            // inside the loop, so with itemCount 20 the loop builds test---------20 through
            // test---------40, which is 21 strings added in one addItems call.
            var index = adapter.itemCount
            while (index <= adapter.itemCount + 20) {
                add("test---------$index")
                index++
            }

            adapter.addItems(this)
        }
    }
}
