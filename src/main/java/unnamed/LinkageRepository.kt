/*
 * Repository contract whose default methods wrap WebApi linkage calls in RxJava Observables. They
 * use service for error strings and its deviceManager for the cached linkage array. Each method
 * emits a GHException built from error_msg_param_null when a required argument is null.
 * createLinkage starts fetchLinkages once the create completes, so the cache is refreshed.
 * fetchLinkages first emits the cached array, if any, then stores and emits the server list only
 * when it differs.
 */
package unnamed

import com.telnevio.aihomelib.BuildConfig
import com.telnevio.aihomelib.R
import com.telnevio.aihomelib.http.WebApi
import com.telnevio.aihomelib.model.GHLinkage
import com.telnevio.aihomelib.model.GHLinkageStatus
import com.telnevio.aihomelib.model.ObjectModel
import com.telnevio.aihomelib.model.createLinkage
import com.telnevio.aihomelib.model.getLinkageInfo
import com.telnevio.aihomelib.model.getLinkageList
import com.telnevio.aihomelib.model.getLocalLinkageList
import com.telnevio.aihomelib.model.updateLinkageStatus
import com.telnevio.aihomelib.service.GHService
import com.telnevio.aihomelib.utils.subscribeEmitter
import com.telnevio.aihomelib.utils.subscribeNone
import com.telnevio.aihomelib.utils.subscribeWithComplete

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

interface LinkageRepository {
    val service: GHService

    /**
     * 创建场景.
     * @param linkage 场景.
     */
    fun createLinkage(linkage: GHLinkage?): Observable<GHLinkage> {
        return Observable.create<GHLinkage> {emitter ->
            if(linkage == null){
                emitter.onError(GHException(this.service.getString(R.string.error_msg_param_null)))
                return@create
            }
            var observale = WebApi.createLinkage(name = linkage.name,
                type = linkage.type,
                status = linkage.status,
                actions = linkage.actions,
                condition = linkage.condition)
            // The refresh runs after the create completes, and its emissions are not forwarded to
            // this emitter.
            observale.subscribeWithComplete(emitter){
                this.fetchLinkages().subscribeNone()
            }
        }
    }
    /**
     * 通过id查找场景
     * @param id
     */
    fun findLinkageById(id:String?):GHLinkage?{
        // Returns null when deviceManager or its array is null, or when no id matches.
        return service.deviceManager?.linkageArray?.find {
            it.id  == id
        }
    }
    /** 获取场景列表 */
    fun fetchLinkages():Observable<Array<GHLinkage>>{
        return Observable.create {emitter ->
            var cacheData = this.service.deviceManager?.linkageArray
            cacheData?.let {
                emitter.onNext(it)
            }
            // BuildConfig.Local chooses the local list source instead of the remote one.
            var obs = if (BuildConfig.Local) WebApi.getLocalLinkageList() else WebApi.getLinkageList()
            // A server list equal to the cache is not re-emitted; a changed list updates
            // deviceManager before it is emitted.
            obs.subscribe(
                { result->
                    if(!ObjectModel.isArrayEqual(cacheData, result.first)){
                        this.service.deviceManager?.refreshLinkage(result.first, false)
                        emitter.onNext(result.first)
                    }
                },
                ErrorEmitter(emitter),
                CompletionEmitter(emitter)
            )
        }
    }
    /** 获取场景信息 */
    fun getLinkageInfo(linkageId: String?):Observable<GHLinkage>{
        return Observable.create(ObservableOnSubscribe<GHLinkage> { emitter ->
            if(linkageId == null){
                emitter.onError(GHException(this.service.getString(R.string.error_msg_param_null)))
                return@ObservableOnSubscribe
            }
            WebApi.getLinkageInfo(linkageId).subscribeEmitter(emitter)
        })
    }
    /** 更新场景状态 */
    fun updateLinkageStatus(status: GHLinkageStatus?,linkageId: String?):Observable<Unit>{
        return Observable.create({ emitter ->
            if (linkageId != null && status != null) {
                WebApi.updateLinkageStatus(status, linkageId).subscribeEmitter(emitter)
            } else {
                emitter.onError(GHException(this.service.getString(R.string.error_msg_param_null)))
            }
        })
    }
}
