// Stand-in for the two helpers of androidx.paging:paging-runtime-ktx / paging-common-ktx 2.1.2,
// which the registry does not serve: Config(...) and DataSource.Factory.toLiveData(...), built on
// the real PagedList.Config.Builder and LivePagedListBuilder. Only the parameters the app uses.
package androidx.paging

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.LiveData
import java.util.concurrent.Executor

@Suppress("FunctionName")
fun Config(pageSize: Int, enablePlaceholders: Boolean = true, initialLoadSizeHint: Int = pageSize * 3): PagedList.Config =
    PagedList.Config.Builder().setPageSize(pageSize).setEnablePlaceholders(enablePlaceholders)
        .setInitialLoadSizeHint(initialLoadSizeHint).build()

fun <Key, Value> DataSource.Factory<Key, Value>.toLiveData(
    config: PagedList.Config,
    initialLoadKey: Key? = null,
    boundaryCallback: PagedList.BoundaryCallback<Value>? = null,
    fetchExecutor: Executor = ArchTaskExecutor.getIOThreadExecutor()
): LiveData<PagedList<Value>> = LivePagedListBuilder(this, config).setInitialLoadKey(initialLoadKey)
    .setBoundaryCallback(boundaryCallback).setFetchExecutor(fetchExecutor).build()

fun <Key, Value> DataSource.Factory<Key, Value>.toLiveData(
    pageSize: Int,
    boundaryCallback: PagedList.BoundaryCallback<Value>? = null
): LiveData<PagedList<Value>> = toLiveData(Config(pageSize), boundaryCallback = boundaryCallback)
