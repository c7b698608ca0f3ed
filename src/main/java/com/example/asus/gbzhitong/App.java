/*
 * Sets up the process-wide application object. On creation it stores itself in a static field,
 * then starts the third-party SDKs in a fixed order with the HTTP client last, and starts push
 * registration only once the stored agreement flag is true. Resource lookups through this object
 * come back with a fixed font scale, and a system property can send all HTTP traffic to another
 * host.
 */
package com.example.asus.gbzhitong;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import cat.ereza.customactivityoncrash.config.CaocConfig;

import cn.jpush.android.api.JPushInterface;

import com.example.asus.gbzhitong.helper.ActivityStackManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import me.jessyan.autosize.AutoSizeConfig;

import okhttp3.OkHttpClient;

public final class App extends Application {
    /**
     * Assigned in onCreate, so getContext returns null if it is called before the application
     * object has been created.
     */
    public static App mContext;
    public static String registrationId;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before initSDK so that anything reached from the setup below that calls
        // getContext gets this object rather than null.
        mContext = this;
        initSDK(this);

        AutoSizeConfig.getInstance().getUnitsManager().setSupportDP(true);

        Logger.addLogAdapter(new AndroidLogAdapter());

        // Push setup waits for consent. getIsAgree reads a plain boolean that defaults to false,
        // so on a fresh install, or after HCFPreference.clear, this block is skipped and
        // registrationId stays null.
        if (HCFPreference.getInstance().getIsAgree(mContext)){
            JPushInterface.setDebugMode(true);
            JPushInterface.init(this);

            registrationId = JPushInterface.getRegistrationID(this);
            Log.e("1099", "注册onRegister的用户registrationId:--------->registrationId： "+registrationId);
        }

    }

    public static Context getContext() {
        return mContext;
    }


    public static void initSDK(Application app) {
        ActivityStackManager.getInstance().init(app);

        AutoSizeConfig.getInstance().getUnitsManager().setSupportDP(true);
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new MaterialHeader(context).setScrollableWhenRefreshing(false)); //设置全局头部创建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context).setDrawableSize(20)); //设置全局底部创建器

        CrashReport.initCrashReport(app, "YOUR_BUGLY_APP_ID", false);

        // After an uncaught exception the library shows its custom error screen and can restart
        // MainActivity, with activity tracking on and a 2000 ms minimum gap between handled
        // crashes.
        CaocConfig.Builder.create()
                .backgroundMode(CaocConfig.BACKGROUND_MODE_SHOW_CUSTOM)
                .enabled(true)
                .restartActivity(MainActivity.class)
                .trackActivities(true).minTimeBetweenCrashesMs(2000)
                .apply();

        initOkhttp(app);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    // 固定字体缩放比例
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Runs on every call: the shared Configuration is changed in place and pushed back, so the
        // user's system font size never reaches resources fetched through this object and 1.45 is
        // used instead.
        Configuration newConfig = res.getConfiguration();
        newConfig.fontScale = 1.45f;
        res.updateConfiguration(newConfig, res.getDisplayMetrics());
        return res;
    }


    public static void initOkhttp(Application app) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //打印 log输出
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);        //log级别
        loggingInterceptor.setColorLevel(Level.INFO);               //log颜色输出级别
        builder.addInterceptor(loggingInterceptor);
        // -Dgbzhitong.backend=HOST:PORT sends every request to the backend stand-in at that address.
        String backend = System.getProperty("gbzhitong.backend");
        if (backend != null) {
            // The property must look like host:port. For example, name:9000 splits into two parts,
            // and each request keeps its path and query but switches to http on that host and port
            // 9000. Parsing happens inside the interceptor, so a value without a colon or with a
            // non-numeric port fails each request with ArrayIndexOutOfBoundsException or
            // NumberFormatException.
            String[] hostPort = backend.split(":");
            builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .url(chain.request().url().newBuilder().scheme("http").host(hostPort[0])
                            .port(Integer.parseInt(hostPort[1])).build()).build()));
        }

        //超时时间设置，10秒
        builder.readTimeout(10000, TimeUnit.MILLISECONDS);      //全局的读取超时时间
        builder.writeTimeout(10000, TimeUnit.MILLISECONDS);     //全局的写入超时时间
        builder.connectTimeout(10000, TimeUnit.MILLISECONDS);   //全局的连接超时时间

        builder.cookieJar(new CookieJarImpl(new SPCookieStore(app)));             //使用sp保持cookie，如果cookie不过期，则一直有效

        //https 使用系统默认的证书和主机名校验
        OkGo.getInstance().init(app)                              //必须调用初始化
                .setOkHttpClient(builder.build())               //建议设置OkHttpClient，不设置会使用默认的
                .setRetryCount(3);                              //设置请求失败重试次数
    }

}
