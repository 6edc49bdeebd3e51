package a;

import android.content.Context;

import com.therouter.TheRouter;
import com.therouter.flow.Digraph;

/**
 * Registers this package's route maps, flow tasks and service providers, and the field injectors,
 * with TheRouter: the calls its Gradle plugin would weave into the library's empty class of this
 * name (the build leaves that one out). asm = true tells TheRouter not to scan dex files instead.
 */
public final class TheRouterServiceProvideInjecter {
    public static boolean asm = true;

    public static void trojan() {
        TheRouter.getRouterInject().privateAddInterceptor(new ServiceProvider__TheRouter__1394187845());
        TheRouter.getRouterInject().privateAddInterceptor(new ServiceProvider__TheRouter__2024882650());
        TheRouter.getRouterInject().privateAddInterceptor(new ServiceProvider__TheRouter__48426818());
        TheRouter.getRouterInject().privateAddInterceptor(new ServiceProvider__TheRouter__625683510());
        TheRouter.getRouterInject().privateAddInterceptor(new ServiceProvider__TheRouter__2029717836());
        TheRouter.getRouterInject().privateAddInterceptor(new ServiceProvider__TheRouter__1620448097());
        TheRouter.getRouterInject().privateAddInterceptor(new ServiceProvider__TheRouter__474502043());
        TheRouter.getRouterInject().privateAddInterceptor(new ServiceProvider__TheRouter__1269231565());
    }

    public static void autowiredInject(Object obj) {
        com.bp.xx.web.WebActivity__TheRouter__Autowired.autowiredInject(obj);
        com.bp.xx.crossDress.CrossDressActivity__TheRouter__Autowired.autowiredInject(obj);
    }

    public static void addFlowTask(Context context, Digraph digraph) {
        ServiceProvider__TheRouter__1273060559.addFlowTask(context, digraph);
        ServiceProvider__TheRouter__1394187845.addFlowTask(context, digraph);
        ServiceProvider__TheRouter__2024882650.addFlowTask(context, digraph);
        ServiceProvider__TheRouter__48426818.addFlowTask(context, digraph);
        ServiceProvider__TheRouter__625683510.addFlowTask(context, digraph);
        ServiceProvider__TheRouter__2029717836.addFlowTask(context, digraph);
        ServiceProvider__TheRouter__1620448097.addFlowTask(context, digraph);
        ServiceProvider__TheRouter__474502043.addFlowTask(context, digraph);
        ServiceProvider__TheRouter__1269231565.addFlowTask(context, digraph);
    }

    public static void initDefaultRouteMap() {
        RouterMap__TheRouter__1906614266.addRoute();
        RouterMap__TheRouter__1786743398.addRoute();
        RouterMap__TheRouter__765231884.addRoute();
        RouterMap__TheRouter__1851205112.addRoute();
        RouterMap__TheRouter__474502043.addRoute();
        RouterMap__TheRouter__1269231565.addRoute();
    }
}
