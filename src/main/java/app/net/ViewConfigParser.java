/*
 * Turns a ViewConfig tree into live views. A shared instance maps short prefixes to package names,
 * and maps certain qualified class names to local classes. buildView walks the tree depth first:
 * it creates each node's view and attaches a layout parameter object to its parent. It then
 * recurses into the children and commits the parent's parameters once all children are in. Views
 * come either from a named factory or, through reflection, from a constructor that takes a
 * Context. Nodes whose view is a ZdzWebView are counted as pages.
 */
package app.net;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.lorrevex.lib.ui.ZDZLayout;
import com.lorrevex.lib.ui.ZDZLayoutParam;
import com.lorrevex.lib.ui.ZDZUI;
import com.lorrevex.lib.ui.ZDZUIFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public class ViewConfigParser {
    /**
     * Created on the first getInstance call, which also seeds the default prefix and class
     * mappings. Instances made with the plain constructor start with both maps empty.
     */
    private static ViewConfigParser instance;

    /**
     * Maps a qualified class name to the Class to instantiate instead; it is consulted before
     * Class.forName.
     */
    private HashMap classMap;
    /**
     * Maps a prefix to a package name. A prefix missing from here leaves type, factory and layout
     * names unqualified.
     */
    private HashMap packagePrefixes;

    public ViewConfigParser() {
        classMap = new HashMap();
        packagePrefixes = new HashMap();
    }

    public static ViewConfigParser getInstance() {
        if (instance == null) {
            instance = new ViewConfigParser();
            instance.packagePrefixes.put("zdz", "com.lorrevex.lib.ui");
            instance.classMap.put("com.lorrevex.lib.ui.group.ZDZFullGroup", ViewStack.class);
            instance.classMap.put("com.lorrevex.lib.ui.group.ZDZViewGroup", ParamLayoutGroup.class);
            instance.classMap.put("com.lorrevex.lib.ui.group.ZDZParamFull", BoxLayoutParam.class);
            instance.classMap.put("com.lorrevex.lib.ui.group.ZDZParamBorder", AlignLayoutParam.class);
            instance.classMap.put("com.lorrevex.lib.ui.group.ZDZParamCustom", CallbackLayoutParam.class);
            instance.classMap.put("com.lorrevex.lib.ui.view.ZDZImageView", ImageViewWrapper.class);
            instance.classMap.put("com.lorrevex.lib.ui.web.ZDZWebView", ZdzWebView.class);
        }
        return instance;
    }

    /**
     * Null or empty arguments are ignored. Both values are trimmed, and an existing prefix is
     * replaced.
     */
    public void addPrefix(String prefix, String packName) {
        if (prefix == null || prefix.length() == 0
                || packName == null || packName.length() == 0) return;
        packagePrefixes.put(prefix.trim(), packName.trim());
    }

    public Iterator prefixNames() {
        return packagePrefixes.keySet().iterator();
    }

    /**
     * Returns "" for a null or empty prefix, but null for an unknown one.
     */
    public String getPrefix(String prefix) {
        if (prefix == null || prefix.length() == 0) return "";
        return (String) packagePrefixes.get(prefix.trim());
    }

    public void removePrefix(String prefix) {
        if (prefix == null || prefix.length() == 0) return;
        packagePrefixes.remove(prefix.trim());
    }

    /**
     * Returns null when there is no config or when the root's view cannot be created. The page
     * count, 0 in that case, is stored even then.
     */
    public View buildView(Context ctx, ViewConfigResult result) {
        if (result == null || result.getConfig() == null) return null;
        result.setPageCount(buildChildren(ctx, result.getConfig(), 0));
        result.setView(result.getConfig().getView());
        return result.getView();
    }

    /**
     * Returns the running page count: a root web view with two web view children gives 3. A node
     * whose view fails to build returns early, so its children are never built.
     */
    private int buildChildren(Context ctx, ViewConfig config, int pageCount) {
        View view = createView(ctx, config);
        config.setView(view);
        if (view == null) return pageCount;

        if (view instanceof ZdzWebView)
            pageCount++;
        ViewConfig sub;
        for (int i = 0; i < config.getChildren().size(); ++i) {
            sub = (ViewConfig) config.getChildren().get(i);
            pageCount = buildChildren(ctx, sub, pageCount);
        }
        // Committed only after every child has added its parameter through applyLayout.
        if (view instanceof ZDZLayout)
            ((ZDZLayout) view).commitParam();
        return pageCount;
    }

    public View createView(Context ctx, ViewConfig config) {
        View view = instantiateView(ctx, config);

        // Layout is applied only when the parent's view already exists, so the root node never
        // gets a layout parameter.
        if (view != null && config.getParent() != null && config.getParent().getView() != null)
            applyLayout(view, config);

        return view;
    }

    /**
     * Builds the view for one node, applies visibility, name, source and attributes, then binds a
     * caller object to it in ViewCallerRegistry. A creation exception is logged and ends the
     * method early, so none of the later steps run.
     */
    private View instantiateView(Context ctx, ViewConfig config) {
        View view = null;
        Object caller = null;
        String packName, className;
        Class clazz;

        // Example: prefix "zdz" and type "view/ZDZImageView" give
        // "com.lorrevex.lib.ui.view.ZDZImageView", which classMap then maps to ImageViewWrapper. An
        // unknown or empty prefix leaves the name unqualified.
        packName = (String) packagePrefixes.get(config.getTypePrefix());
        className = config.getTypeName();
        if (className == null || className.length() == 0)
            return view;
        // Slashes become dots, so type names can use path-like separators.
        className = className.replaceAll("/", ".");
        if (packName != null && packName.length() > 0)
            className = packName + '.' + className;

        // When a factory is set, the type name is handed to the factory rather than instantiated
        // here, and the factory may also supply the caller.
        if (config.getFactoryName() != null && config.getFactoryName().length() > 0) {
            packName = (String) packagePrefixes.get(config.getFactoryPrefix());
            String factoryName = config.getFactoryName().replaceAll("/", ".");
            if (packName != null && packName.length() > 0)
                factoryName = packName + '.' + factoryName;
            try {
                // The factory class needs a public no-argument constructor and must implement
                // ZDZUIFactory; otherwise newInstance or the cast throws and the error is logged.
                ZDZUIFactory factory = (ZDZUIFactory) Class.forName(factoryName).newInstance();
                view = factory.createView(ctx, className, config.getSource());
                caller = factory.createViewCaller(view);
            } catch (Exception e) {
                Log.e("ViewConfigParser", "Cannot init class of name " + className, e);
                return view;
            }
        } else {
            try {
                // classMap takes precedence, so a mapped name is built from the local class.
                // Either way, the class needs a constructor that takes only a Context.
                clazz = (Class) classMap.get(className);
                if (clazz == null)
                    clazz = Class.forName(className);
                view = (View) clazz.getConstructor(Context.class).newInstance(ctx);
            } catch (Exception e) {
                Log.e("ViewConfigParser", "Cannot parse class of name " + className, e);
                return view;
            }
        }

        // A factory that makes no view for the type leaves the node out.
        if (view == null) return view;
        // Hidden nodes become INVISIBLE rather than GONE, so they still take up space in layout.
        if (!config.isVisible()) view.setVisibility(View.INVISIBLE);

        // ZDZUI views take name, source and generic attributes directly, and attributes with empty
        // values are not passed on. The view's own caller is used only when the factory gave none.
        if (view instanceof ZDZUI) {
            ZDZUI ui = (ZDZUI) view;
            String value = config.getName();
            if (value != null && value.length() > 0)
                ui.setName(value);
            value = config.getSource();
            if (value != null && value.length() > 0)
                ui.setSource(value);
            String key, attr;
            Set keys = config.getAttributes().keySet();
            for (Object aKey : keys) {
                key = (String) aKey;
                attr = (String) config.getAttributes().get(key);
                if (key == null || key.length() <= 0) continue;
                if (attr == null || attr.length() <= 0) continue;
                ui.setAttribute(key, attr);
            }
            if (caller == null)
                caller = ui.getCaller();
        } else {
            // Plain views keep only the name, stored as a tag under nameTagKey.
            String value = config.getName();
            if (value != null && value.length() > 0)
                view.setTag(ResourceIds.nameTagKey, value);
        }

        // fall back to a caller stored in the view's tag
        if (caller == null)
            caller = view.getTag(ResourceIds.callerTagKey);

        // register the caller for this view
        if (caller != null)
            ViewCallerRegistry.getInstance().bind(view, caller);

        return view;
    }

    /**
     * Creates the layout parameter object named by the node's layout attribute and ties it to the
     * view. It adds the object to the parent, then copies the constraints into it. Without a
     * layout name the view gets no parameter.
     */
    private void applyLayout(View view, ViewConfig config) {
        View parent = config.getParent().getView();
        Object instance;
        String packName, className;
        Class clazz;

        packName = (String) packagePrefixes.get(config.getLayoutPrefix());
        className = config.getLayoutName();
        if (className == null || className.length() == 0)
            return;
        className = className.replaceAll("/", ".");
        if (packName != null && packName.length() > 0)
            className = packName + '.' + className;

        try {
            clazz = (Class) classMap.get(className);
            if (clazz == null)
                clazz = Class.forName(className);
            // Layout classes are created with a no-argument constructor, unlike views.
            instance = clazz.newInstance();
        } catch (Exception e) {
            Log.e("ViewConfigParser", "Cannot parse layout of name " + className, e);
            return;
        }

        if (!(instance instanceof ZDZLayoutParam)) {
            Log.e("ViewConfigParser", "View layout param implements ZDZLayoutParam interface!");
            return;
        }
        ZDZLayoutParam param = (ZDZLayoutParam) instance;
        param.setView(view);
        // A parent that is not a ZDZLayout keeps no reference to the parameter, yet the
        // constraints are still set on it.
        if (parent instanceof ZDZLayout)
            ((ZDZLayout) parent).addParam(param);
        else
            Log.e("ViewConfigParser", "View layout implements ZDZLayout interface!");
        String key, attr;
        Set keys = config.getConstraints().keySet();
        for (Object aKey : keys) {
            key = (String) aKey;
            attr = (String) config.getConstraints().get(key);
            if (key == null || key.length() <= 0) continue;
            if (attr == null || attr.length() <= 0) continue;
            param.setAttribute(key, attr);
        }
    }

    /**
     * Calls a one-argument setter named after the property, converting the string to the first
     * parameter type found, in this order: String, int, Integer, long, Long, float, Float, double,
     * Double, boolean, Boolean. Example: "textSize" becomes "setTextsize", because the rest of the
     * name is lowercased. A boolean is true only for "1", "t" or "true" in any case. A number that
     * fails to parse is logged and gives false.
     */
    protected boolean setProperty(Class clazz, Object view, String name, String value) {
        String first = name.substring(0, 1).toUpperCase(Locale.CHINA);
        String rest = name.substring(1).toLowerCase(Locale.CHINA);
        String method = "set" + first + rest;
        try {

            Method fun = findSetter(clazz, String.class, method);
            if (fun != null)
                return invokeMethod(fun, view, value);

            fun = findSetter(clazz, int.class, method);
            if (fun != null)
                return invokeMethod(fun, view, Integer.parseInt(value));

            fun = findSetter(clazz, Integer.class, method);
            if (fun != null)
                return invokeMethod(fun, view, Integer.valueOf(value));

            fun = findSetter(clazz, long.class, method);
            if (fun != null)
                return invokeMethod(fun, view, Long.parseLong(value));

            fun = findSetter(clazz, Long.class, method);
            if (fun != null)
                return invokeMethod(fun, view, Long.valueOf(value));

            fun = findSetter(clazz, float.class, method);
            if (fun != null)
                return invokeMethod(fun, view, Float.parseFloat(value));

            fun = findSetter(clazz, Float.class, method);
            if (fun != null)
                return invokeMethod(fun, view, Float.valueOf(value));

            fun = findSetter(clazz, double.class, method);
            if (fun != null)
                return invokeMethod(fun, view, Double.parseDouble(value));

            fun = findSetter(clazz, Double.class, method);
            if (fun != null)
                return invokeMethod(fun, view, Double.valueOf(value));

            fun = findSetter(clazz, boolean.class, method);
            if (fun != null)
                return invokeMethod(fun, view, "1".equals(value) || "t".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value));

            fun = findSetter(clazz, Boolean.class, method);
            if (fun != null)
                return invokeMethod(fun, view, "1".equals(value) || "t".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value));

            return false;
        } catch (Exception e) {
            Log.e("ViewConfigParser", "Cannot set " + name + " to class of name " + view.getClass().getName(), e);
            return false;
        }
    }

    /**
     * Returns true once the call completes; exceptions from the setter propagate to setProperty.
     */
    private boolean invokeMethod(Method method, Object obj, Object param) throws IllegalAccessException, InvocationTargetException {
        if (method != null) {
            method.invoke(obj, param);
            return true;
        }
        return false;
    }

    /**
     * Looks up public methods, inherited ones included, by exact signature first. It then scans
     * methods declared on the class and on its direct superclass, skipping superclasses from
     * java., javax. or android. packages. A declared parameter type matches when it can accept
     * paramClass, so a setter taking Object matches String. Returns null when nothing fits, and
     * lookup errors are swallowed.
     */
    private Method findSetter(Class clazz, Class paramClass, String... methods) {
        for (int i = 0; i < methods.length; ++i) {
            try {
                return clazz.getMethod(methods[i], paramClass);
            } catch (Exception e) {
            }
        }
        try {
            Method[] declared = clazz.getDeclaredMethods();
            Method[] superDeclared = null;
            if (clazz.getSuperclass() != null
                    && !clazz.getSuperclass().getName().startsWith("java.")
                    && !clazz.getSuperclass().getName().startsWith("javax.")
                    && !clazz.getSuperclass().getName().startsWith("android."))
                superDeclared = clazz.getSuperclass().getDeclaredMethods();
            Method method;
            for (int i = 0; i < methods.length; ++i) {
                for (int j = 0; declared != null && j < declared.length; ++j) {
                    method = declared[j];
                    if (!methods[i].equals(method.getName()))
                        continue;
                    Class[] paramClasses = method.getParameterTypes();
                    if (paramClasses != null && paramClasses.length == 1 && paramClasses[0].isAssignableFrom(paramClass)) {
                        return method;
                    }
                }
                for (int j = 0; superDeclared != null && j < superDeclared.length; ++j) {
                    method = superDeclared[j];
                    if (!methods[i].equals(method.getName()))
                        continue;
                    Class[] paramClasses = method.getParameterTypes();
                    if (paramClasses != null && paramClasses.length == 1 && paramClasses[0].isAssignableFrom(paramClass)) {
                        return method;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

}
