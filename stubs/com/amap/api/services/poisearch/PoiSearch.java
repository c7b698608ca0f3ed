// Stand-in for the AMap search SDK's PoiSearch: instead of AMap's servers it searches the place list
// places.txt next to this class (title, type, city, lat, lng; tab-separated) and answers on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PoiSearch {
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onPoiSearched(search(), 1000));
    }

    /**
     * Places whose title contains the keyword, whose type is one of the "|"-separated types and whose
     * city contains the query's city (empty type or city = any); then the page pageNum (from 0).
     */
    private PoiResult search() {
        List<String> types = Arrays.asList(query.type.split("\\|"));
        List<PoiItem> found = new ArrayList<>();
        List<String> otherCities = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                PoiSearch.class.getResourceAsStream("places.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] f = line.split("\t");
                if (line.startsWith("#") || !f[0].contains(query.keyword)
                        || !(TextUtils.isEmpty(query.type) || types.contains(f[1]))) {
                    continue;
                }
                if (TextUtils.isEmpty(query.city) || f[2].contains(query.city)) {
                    found.add(new PoiItem(new LatLonPoint(Double.parseDouble(f[3]), Double.parseDouble(f[4])), f[0]));
                } else if (!otherCities.contains(f[2])) {
                    otherCities.add(f[2]);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        int from = Math.min(query.pageNum * query.pageSize, found.size());
        int to = Math.min(from + query.pageSize, found.size());
        return new PoiResult(query, new ArrayList<>(found.subList(from, to)),
                found.isEmpty() ? otherCities : new ArrayList<>());
    }

    /** Search terms; results carry this very object, so a caller can tell which search answered. */
    public static class Query {
        private final String keyword;
        private final String type;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
