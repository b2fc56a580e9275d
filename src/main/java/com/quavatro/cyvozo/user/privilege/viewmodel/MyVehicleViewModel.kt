/*
 * Holds a vehicle picker's state as LiveData and drives two requests: one fetches the vehicle list
 * and one sets the chosen vehicle. The UI fills selectedVehicle before calling selectVehicle,
 * which reads it at call time and, on success, publishes its id to selectedVehicleId. Both flows
 * raise loading when they start and lower it in their callbacks. A selection rejected with code
 * 1015 or 1016 instead chains into loadVehicles, which lowers loading once the list returns.
 */
package com.quavatro.cyvozo.user.privilege.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galleza.lovepiggy.HttpAnnotations
import com.galleza.lovepiggy.HttpRequester
import com.galleza.lovepiggy.JsonModelParser
import com.galleza.lovepiggy.RequestCallback
import com.galleza.lovepiggy.ToastHelper
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import com.quavatro.cyvozo.user.privilege.model.result.VehicleResourceModel
import com.quavatro.cyvozo.user.privilege.model.result.VehicleResourceResponse

class MyVehicleViewModel : ViewModel() {

    /**
     * On failure this is replaced with an empty list rather than left holding the previous one.
     */
    val vehicleList = MutableLiveData<List<VehicleResourceModel>>()
    val selectedVehicle = MutableLiveData<VehicleResourceModel>()
    val loading = MutableLiveData<Boolean>()
    val selectedVehicleId = MutableLiveData<Int>()

    fun loadVehicles() {
        // Writes only when loading is not already true, so a chained call from selectVehicle does
        // not emit a repeat true.
        if (loading.value != true) loading.value = true
        val model = JsonModelParser(VehicleResourceResponse::class.java)
        val adapter = object : RequestCallback<JsonModelParser<VehicleResourceResponse>> {
            override fun onFail(errorCode: Int, msg: String) {
                loading.value = false
                vehicleList.value = arrayListOf()
                ToastHelper.show(msg)
            }

            override fun onSuccess(model: JsonModelParser<VehicleResourceResponse>) {
                loading.value = false
                vehicleList.value = model.resultModel().list
            }
        }
        HttpRequester.request(GeVehicleResourcesParam(), model, adapter, 0.toByte()).execute()
    }

    fun selectVehicle() {
        loading.value = true
        // Throws if nothing has been selected. The id is captured here, so changing
        // selectedVehicle later does not change what is sent or what is published on success.
        val id = selectedVehicle.value!!.id
        val model = JsonModelParser(BaseModel::class.java)
        val adapter = object : RequestCallback<JsonModelParser<BaseModel>> {
            override fun onFail(errorCode: Int, msg: String) {
                // the chosen vehicle is no longer valid: reload the list
                if (errorCode == 1016 || errorCode == 1015) {
                    // loading stays true here; the reload lowers it when the list request
                    // completes.
                    loadVehicles()
                    ToastHelper.show("当前座驾已失效，请重新选择")
                } else {
                    loading.value = false
                    ToastHelper.show("设置失败，请重试")
                }
            }

            override fun onSuccess(model: JsonModelParser<BaseModel>) {
                if (model.isSuccess) {
                    loading.value = false
                    // Publishes the id captured before the request, not whatever selectedVehicle
                    // holds now.
                    selectedVehicleId.value = id
                    ToastHelper.show("设置成功")
                } else {
                    // A reply that parsed but reports failure takes the generic branch, because -1
                    // matches neither invalid-vehicle code.
                    onFail(-1, "")
                }
            }
        }
        HttpRequester.send(
            SelectVehicleParam().also {
                it.id = id
            }, model, adapter, 0.toByte()
        ).execute()
    }

    @HttpAnnotations.Request(
        builder = InkeDefaultURLBuilder::class,
        url = "App/api/vehicle/select"
    )
    internal class SelectVehicleParam : ParamEntity() {
        var id: Int = 0
    }

    @HttpAnnotations.Request(
        builder = InkeDefaultURLBuilder::class,
        url = "App/api/vehicle/list"
    )
    class GeVehicleResourcesParam : ParamEntity()

}
