/*
 * Loads two dictionary lists from the server into public static fields: worker types (pCode
 * "gongzhong") and quantity units (pCode "gcldw"). Each method queues a Volley POST on
 * MyApp.mRequestQueue with an authToken header. On success it parses the JSON into DictBean and
 * rebuilds a name-to-code map and a list of names. MyApp.mRequestQueue and MyApp.authToken must be
 * set before either method runs. Errors are ignored, so the fields keep their earlier contents.
 */
package com.wz.worker.utils;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.wz.worker.application.MyApp;
import com.wz.worker.bean.DictBean;
import com.wz.worker.constans.Constans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonDatasUtils {
    public static List<String> nameList_Type = new ArrayList<>();
    public static List<String> nameList_GongCheng = new ArrayList<>();
    /**
     * Replaced by each successful worker-type response, so code still holding the old list keeps
     * seeing the old entries.
     */
    public static List<DictBean.DetailDict> mConstructionTypeData = new ArrayList<>();
    /**
     * Maps each display name to its dictionary code. It is reassigned rather than cleared, so
     * references taken before a response do not see the update.
     */
    public static Map<String,String> mConstructionTypeMap =new HashMap<>();
    public static Map<String,String> mAcreageMap =new HashMap<>();


    public static void getTypeOfWorker() {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, Constans.BASEURL + Constans.FIND_DICT_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response)
                    {
                        Log.e("工种类型", response);
                        Gson gson = new Gson();
                        DictBean dictBean = gson.fromJson(response, DictBean.class);
                        mConstructionTypeData = dictBean.data;
                        mConstructionTypeMap =new HashMap<>();
                        // If dictBean.data is null, this loop throws inside the listener. If two
                        // entries share a name, the later code wins in the map while the name list
                        // keeps both.
                        for(DictBean.DetailDict dic:mConstructionTypeData){
                            mConstructionTypeMap.put(dic.getDictName(),dic.getDictCode());
                        }

                        // Unlike the maps, this list is cleared and refilled in place, so anything
                        // holding this list object sees the new names, in the server's order.
                        nameList_Type.clear();
                        for(int i=0,count=mConstructionTypeData.size();i<count;i++){
                            nameList_Type.add(mConstructionTypeData.get(i).getDictName());
                        }
                    }
                }, new Response.ErrorListener() {

            // Failures are dropped; all static lists and maps keep what they held before.
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("pCode", "gongzhong");
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // Volley asks for the headers when it sends the request, so the token is read
                // then, not when the request object is built.
                map.put("authToken", MyApp.authToken);
                return map;
            }

        };
        MyApp.mRequestQueue.add(stringRequest);
    }
    /**
     * 获取工程量单位
     */
    public static void getEngineeringUnit() {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, Constans.BASEURL + Constans.FIND_DICT_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response)
                    {
                        Log.e("工程量单位", response);
                        Gson gson = new Gson();
                        DictBean dictBean = gson.fromJson(response, DictBean.class);
                        List<DictBean.DetailDict> unitData= dictBean.data;

                        // Rebuilt the same way as the worker-type data: a new map, then the shared
                        // name list cleared and refilled.
                        mAcreageMap =new HashMap<>();
                        for(DictBean.DetailDict dic:unitData){
                            mAcreageMap.put(dic.getDictName(),dic.getDictCode());
                        }
                        nameList_GongCheng.clear();
                        for(int i=0,count=unitData.size();i<count;i++){
                            nameList_GongCheng.add(unitData.get(i).getDictName());
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("pCode", "gcldw");
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("authToken", MyApp.authToken);
                return map;
            }
        };
        MyApp.mRequestQueue.add(stringRequest);
    }

}
