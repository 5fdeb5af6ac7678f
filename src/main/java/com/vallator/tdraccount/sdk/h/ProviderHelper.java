/*
 * Routes insert, query, update, delete and batch calls for the SDK's tables through the app's
 * ContentResolver, turning each DBEntity into its content Uri via UriProvider, so callers pick a
 * table by enum and never handle the Uri. Batches are built with buildInsertOperation and then run
 * together by applyBatch2, which sends them to one fixed authority, so every operation in a batch
 * must target a Uri under it.
 */
package com.vallator.tdraccount.sdk.h;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.vallator.tdraccount.sdk.DBEntity;
import com.vallator.tdraccount.sdk.contentprovide.UriProvider;

import java.util.ArrayList;

/**
 * App内部跨进程传值助手类
 */
public class ProviderHelper {

    /**
     * 插入方法
     * @param entity    数据表枚举
     * @param values    字段键值对
     * @return          新数据记录的content Uri.
     */
    public static Uri insert2(Context context, DBEntity entity, ContentValues values){
        Uri userInfoUri = getTableUri(entity);
        // Returns whatever the provider gives for the new row, which may be null if no row was
        // inserted.
        Uri result = context.getContentResolver().insert(userInfoUri, values);
        if (entity == DBEntity.USER) {
        }
        return result;
    }

    /**
     * 查询
     * @param entity        查询的表名枚举
     * @param selection
     * @param selectionArgs
     * @return
     */
    public static Cursor query2(Context context, DBEntity entity
            , String selection, String[] selectionArgs) {
        Uri uri = getTableUri(entity);
        // Null projection selects all columns and null sort order leaves ordering to the provider;
        // the caller owns the returned Cursor and must close it.
        Cursor cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
        return cursor;
    }

    /**
     * 删除
     * @param entity
     * @param selection
     * @param selectionArgs
     * @return
     */
    public static int delete2(Context context, DBEntity entity, String selection
            , String[] selectionArgs){
        Uri uri = getTableUri(entity);
        // Returns the row count the provider reports as deleted.
        return context.getContentResolver().delete(uri, selection, selectionArgs);
    }

    /**
     * 更新
     * @param entity
     * @param selection
     * @param selectionArgs
     * @return
     */
    public static int update2(Context context, DBEntity entity, ContentValues values
            , String selection, String[] selectionArgs){
        Uri uri = getTableUri(entity);
        // Returns the row count the provider reports as updated; values holds only the columns to
        // change.
        return context.getContentResolver().update(uri, values, selection, selectionArgs);
    }

    /**
     * 构建insert 操作
     * @param entity
     * @param values
     * @return
     */
    public static ContentProviderOperation buildInsertOperation(DBEntity entity,
                                                                ContentValues values){
        // Only builds the operation; nothing is written until the list is passed to applyBatch2.
        return ContentProviderOperation.newInsert(getTableUri(entity)).withValues(values).build();
    }

    public static ContentProviderResult[] applyBatch2(Context context,
                                                      ArrayList<ContentProviderOperation> operations){
        try {
            // Results come back in the same order as operations; on RemoteException or
            // OperationApplicationException the stack trace is printed and null is returned, so
            // callers must null-check.
            return context.getContentResolver().applyBatch("com.vallator.tvr.sdk.provider", operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通过表名枚举获取Uri
     * @param entity
     * @return
     */
    private static Uri getTableUri(DBEntity entity){
        String uriString = null;
        // USER, CURRENTUSER, DEVICE and DEVICELINKUSER each map to one UriProvider getter, and the
        // string is parsed into a Uri again on every call.
        switch (entity){
            case USER:
                uriString = UriProvider.getUserUri();
                break;
            case CURRENTUSER:
                uriString = UriProvider.getCurrentUserUri();
                break;
            case DEVICE:
                uriString = UriProvider.getDeviceUri();
                break;
            case DEVICELINKUSER:
                uriString = UriProvider.getDeviceLinkUserUri();
                break;
            default:
                break;
        }

        return Uri.parse(uriString);
    }

    private static String getUserIdUri(){
        return "content://com.tcl.big.provider/userid";
    }
}
