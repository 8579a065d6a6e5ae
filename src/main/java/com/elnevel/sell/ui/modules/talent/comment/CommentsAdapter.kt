/*
 * Renders a node list of comments and replies with load-more support, choosing a provider per item
 * by type. ReplyNode items get type 2, and every other node gets type 1, which CommentProvider
 * handles.
 */
package com.elnevel.sell.ui.modules.talent.comment

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.module.LoadMoreModule

class CommentsAdapter(glide: RequestManager, likesAction: ((Int, Int) -> Unit)? = null) : BaseNodeAdapter(), LoadMoreModule {

    init {
        addNodeProvider(CommentProvider(glide, likesAction))
        addNodeProvider(ReplyProvider(glide, likesAction))
    }

    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        return when (data[position]) {
            is ReplyNode -> 2
            else -> 1
        }
    }
}
