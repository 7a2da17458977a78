/*
 * Computes RecyclerView item offsets in pixels for one of nine spacing layouts, picked by the
 * constructor's type argument. Most branches pick the offsets from the adapter position, using it
 * modulo 2, 3 or 5 as a column index or comparing it with a row boundary. Any type outside 1 to 9
 * sets no offset.
 */
package com.peldevo.scenemodule.weight;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 分割线
 */

public class GridDividerItemDecoration extends  RecyclerView.ItemDecoration{
    /**
     * Gap size in pixels, used whole or halved depending on the branch.
     */
    private int space;
    /**
     * Picks which branch of getItemOffsets runs; fixed for the life of the decoration.
     */
    private int type;

    /**
     * 可以创建不同布局分割线。
     * @param type:「1」瀑布布局
     *                 「2」GridLayoutManager 边距
     *                 「3」网格布局(设置上下左右都有边距，且每一间都一样大小。类似网格布局)
     *                 「4」网格布局(设置上下左右都有边距，且间隔都一致,最外层间隔与内间距一致)
     *                 「5」设置上下左右都有边距，并且有竖向间距，左右间距一样大小
     * @param space:间距，单位px
     */
    public GridDividerItemDecoration(int type,int space){
        this.space = space;
        this.type = type;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // Every item gets a bottom gap, and odd positions get a left gap while even ones get none;
        // position 3 gives 3 % 2 = 1, so left = space.
        if (type==1) {
            outRect.left = space;
            outRect.bottom = space;
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.left = 0;
            }
        } else if (type==2){
            // The first and last adapter positions return early, so this decoration gives them no
            // offset.
            if (parent.getChildAdapterPosition(view) == 0
                    || parent.getChildAdapterPosition(view) == parent.getLayoutManager().getItemCount() - 1) {
                return;
            }
            outRect.right = space;
            outRect.bottom = space;
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.right = 0;
            }
        } else if (type==3){
            if (parent.getChildAdapterPosition(view) == 0
                    || parent.getChildAdapterPosition(view) == parent.getLayoutManager().getItemCount() - 1) {
                return;
            }
            outRect.right = space;
            outRect.left = space;
            outRect.bottom = space;
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                // Even positions keep right and bottom but drop the left gap, so odd positions are
                // the only ones with a left gap.
                outRect.left = 0;
            }
        } else if (type==4){
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            // Even positions keep left, right and bottom, while odd positions lose their left gap.
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
            } else {
                outRect.left = 0;
            }
        } else if (type==5){
            outRect.right = space;
            outRect.bottom = space;
            // Positions 0, 3, 6 and so on (the first column of three) also get a left gap, so
            // every column has a right gap.
            if (parent.getChildAdapterPosition(view) % 3 == 0) {
                outRect.left = space;
            }
        } else if (type==6){
            outRect.right = space;
            outRect.bottom = space;
            // Same scheme for five columns: positions 0, 5, 10 and so on also get a left gap.
            if (parent.getChildAdapterPosition(view) % 5 == 0) {
                outRect.left = space;
            }
        } else if (type==7){
            // Only positions 0 to 4, the first row of five, get a top gap, and no other side is
            // set.
            if (parent.getChildAdapterPosition(view) < 5) {
                    outRect.top = space;
            }
        } else if (type==8){
            // Positions 0 and 1 get a top gap, and every item gets left, right and bottom gaps
            // except that odd positions drop the left one.
            if (parent.getChildAdapterPosition(view) < 2) {
                    outRect.top = space;
            }
            outRect.left = space;outRect.right = space;outRect.bottom = space;
            if (parent.getChildAdapterPosition(view) % 2 != 0) {
                outRect.left = 0;
            }
        } else if (type==9){
            //瀑布流，两边都有间距且都一致，上下都有间距但间距与左右间距不一致
            outRect.bottom = space;

            // With space = 20, even items get left 20 and right 10 and odd items get left 10 and
            // right 20, so the middle gap is 10 + 10 = 20. Integer division makes space = 15 give
            // 7.
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.left = space;
                outRect.right = space/2;
            } else {
                outRect.left = space/2;
                outRect.right = space;
            }
        }
    }
}
