/*
 * A RefreshHeader that can also be put into a no-more-data state; setNoMoreData reports back
 * whether the implementation acted on the call.
 */
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.RestrictTo;

public interface LoadMoreHeader extends RefreshHeader {
    /**
     * 没有数据
     *
     * @param end 没有数据
     * @return 是否已处理
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    boolean setNoMoreData(boolean end);
}
