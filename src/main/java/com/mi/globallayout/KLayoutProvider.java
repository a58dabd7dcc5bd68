/*
 * Answers read queries with a one-row cursor that names a layout, and picks the resolver call from
 * the first path segment of the URI. Each of the four recognised segments sets static flags on
 * WorkspaceLayoutResolver. It then passes the query's selectionArgs and a number particular to
 * that branch to a resolver method. The result comes back in the columns packageName and
 * layoutName. Insert, update and delete do nothing and return null or zero.
 */
package com.mi.globallayout;

import app.homelayout.WorkspaceLayoutResolver;
import app.homelayout.LayoutLog;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class KLayoutProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Returns false and does no setup; all of the work happens in each query.
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        LayoutLog.error("Homelayout"," Homelayout  query  here ");
        Context context = this.getContext();
        // Without a context no layout can be resolved, so the query returns null.
        if (null == context) return null;
        Context applicationContext = context.getApplicationContext();

        // A URI with no path, or whose first segment matches none of the branches below, falls
        // through to a null result.
        if(!uri.getPathSegments().isEmpty()) {
            if (TextUtils.equals(uri.getPathSegments().get(0), "layout")) {
                // These are static fields, so each value stays set for every later query in the
                // process. The fold branch sets only isMiuiFold and leaves isMiuiHome as
                // the previous query left it.
                WorkspaceLayoutResolver.isMiuiHome = true;
                String layoutName = WorkspaceLayoutResolver.resolveLayoutName(applicationContext, selectionArgs, 1);
                // The packageName column holds this fixed package string in every branch; only
                // layoutName varies.
                String[] result = {"com.mi.globallayout", layoutName};
                Log.d("Homelayout", "default miuihome layout name : " + layoutName);
                MatrixCursor matrixCursor = new MatrixCursor(new String[]{"packageName", "layoutName"});
                matrixCursor.addRow(result);
                return matrixCursor;
            } else if (TextUtils.equals(uri.getPathSegments().get(0), "poco_global_layout")) {
                WorkspaceLayoutResolver.isMiuiHome = false;
                String layoutName = WorkspaceLayoutResolver.resolveLayoutName(applicationContext, selectionArgs, 2);
                String[] result = {"com.mi.globallayout", layoutName};
                Log.d("Homelayout", "default poco layout name : " + layoutName);
                MatrixCursor matrixCursor = new MatrixCursor(new String[]{"packageName", "layoutName"});
                matrixCursor.addRow(result);
                return matrixCursor;
            } else if (TextUtils.equals(uri.getPathSegments().get(0), "go_layout")) {
                WorkspaceLayoutResolver.isMiuiHome = false;
                // Unlike the other branches, this one calls resolveWorkspaceName rather than a
                // layout-name method.
                String layoutName = WorkspaceLayoutResolver.resolveWorkspaceName(applicationContext, selectionArgs, 3);
                String[] result = {"com.mi.globallayout", layoutName};
                Log.d("Homelayout", "default go layout name : " + layoutName);
                MatrixCursor matrixCursor = new MatrixCursor(new String[]{"packageName", "layoutName"});
                matrixCursor.addRow(result);
                return matrixCursor;
            } else if (TextUtils.equals(uri.getPathSegments().get(0), "fold_layout")) {
                WorkspaceLayoutResolver.isMiuiFold = true;
                String layoutName = WorkspaceLayoutResolver.getFoldLayoutName(applicationContext, selectionArgs, 4);
                String[] result = {"com.mi.globallayout", layoutName};
                Log.d("Homelayout", "default miuiFold layout name : " + layoutName);
                MatrixCursor matrixCursor = new MatrixCursor(new String[]{"packageName", "layoutName"});
                matrixCursor.addRow(result);
                return matrixCursor;
            }
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is declared for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
