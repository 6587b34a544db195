/*
 * Asks the server to send a customer-service message for the current user, posting the stored
 * phone number and a caller-supplied flag with OkGo. The request is sent only when the phone
 * number has exactly 11 characters and the user is logged in. The response body is not read.
 */
package vip.mae.ui.act.vip

import android.content.Context
import android.util.Log

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import vip.mae.global.UserService

class SendIMUtil {

    companion object{
        @JvmStatic
        fun sendMsg(mContext: Context, flag:Int) {

            Log.d("SendIMUtil=====",UserService.service(mContext).phone.length.toString()+"    "+UserService.service(mContext).isLogin)
            // The length check comes first, so a 10-character phone number returns before the
            // login state is consulted.
            if(UserService.service(mContext).phone.length!=11){
                return

            }else{
                if(!UserService.service(mContext).isLogin){
                    return
                }
            }

            OkGo.post<String>("https://api.example/app/sendMessageToCustomerService")
                .params("tel", UserService.service(mContext).phone)
                .params("flag",flag)
                .execute(object : StringCallback() {
                    // The callback body is empty, so nothing happens on the caller's side when the
                    // request succeeds.
                    override fun onSuccess(response: Response<String>?) {

                    }
                })
        }
    }

}
