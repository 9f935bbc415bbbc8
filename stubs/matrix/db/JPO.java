// Stand-in for the kernel client API's matrix.db.JPO (the kernel server can't be had here).
package matrix.db;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import matrix.util.MatrixException;

/**
 * Runs a JPO: the program name resolves to a Java class on the class path (the class the program
 * definition names in "classname", else the class of the program's name, else NAME_mxJPO). The
 * class is made with its (Context, String[]) constructor (or its no-argument one), and the method
 * is called with (Context, String[]). Arguments travel packed: packArgs serialises the object to
 * one Base64 string and unpackArgs gives back a copy; an object that can not be serialised
 * travels as a handle to itself, within this process.
 */
public class JPO {
    private static final String HANDLE = "jpo-handle:";
    /** Objects packed as handles. */
    private static final Map<String, Object> HANDLES = new java.util.concurrent.ConcurrentHashMap<String, Object>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong();

    private JPO() {
    }

    public static int invoke(Context context, String program, String[] initArgs, String method, String[] args) throws MatrixException {
        Object result = call(context, program, initArgs, method, args);
        if (result == null) {
            return 0;
        }
        if (result instanceof Number) {
            return ((Number) result).intValue();
        }
        throw new MatrixException("method '" + method + "' of program '" + program + "' gives back a "
                + result.getClass().getName() + ", not an int");
    }

    /** Runs the method and gives back its result, which must be of the return type. */
    public static <T> T invoke(Context context, String program, String[] initArgs, String method, String[] args, Class<T> returnType)
            throws MatrixException {
        Object result = call(context, program, initArgs, method, args);
        if (result != null && returnType != null && !returnType.isInstance(result)) {
            throw new MatrixException("method '" + method + "' of program '" + program + "' gives back a "
                    + result.getClass().getName() + ", not a " + returnType.getName());
        }
        @SuppressWarnings("unchecked")
        T typed = (T) result;
        return typed;
    }

    /** As invoke with String arguments; each argument is turned into its text. */
    public static <T> T invoke(Context context, String program, String[] initArgs, String method, Object[] args, Class<T> returnType)
            throws MatrixException {
        String[] texts = null;
        if (args != null) {
            texts = new String[args.length];
            for (int i = 0; i < args.length; i++) {
                texts[i] = args[i] == null ? null : String.valueOf(args[i]);
            }
        }
        return invoke(context, program, initArgs, method, texts, returnType);
    }

    /** Runs the JPO in this process, as invoke does (the stand-in runs every JPO in process). */
    public static int invokeLocal(Context context, String program, String[] initArgs, String method, String[] args)
            throws MatrixException {
        return invoke(context, program, initArgs, method, args);
    }

    public static <T> T invokeLocal(Context context, String program, String[] initArgs, String method, String[] args,
            Class<T> returnType) throws MatrixException {
        return invoke(context, program, initArgs, method, args, returnType);
    }

    /** The class a program name runs. */
    static Class<?> programClass(String program) throws MatrixException {
        Kernel.Admin def = Kernel.get().find("program", program);
        String named = def == null ? "" : def.field("classname");
        String[] candidates = named.isEmpty() ? new String[] {program, program + "_mxJPO"} : new String[] {named};
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (String candidate : candidates) {
            try {
                return Class.forName(candidate, true, loader == null ? JPO.class.getClassLoader() : loader);
            } catch (ClassNotFoundException e) {
                // try the next name
            } catch (LinkageError e) {
                throw new MatrixException("program '" + program + "': class '" + candidate + "' can not be loaded: " + e);
            }
        }
        throw new MatrixException("program '" + program + "' does not exist: no class '" + candidates[0] + "'"
                + (candidates.length > 1 ? " or '" + candidates[1] + "'" : "") + " on the class path");
    }

    private static Object call(Context context, String program, String[] initArgs, String methodName, String[] args)
            throws MatrixException {
        Class<?> type = programClass(program);
        String[] init = initArgs == null ? new String[0] : initArgs;
        Context before = Context.setExistingContext(context);
        JPOSupport.enter();
        try {
            Object instance;
            try {
                Constructor<?> constructor = type.getConstructor(Context.class, String[].class);
                instance = constructor.newInstance(context, init);
            } catch (NoSuchMethodException e) {
                instance = type.getConstructor().newInstance();
            }
            Method method;
            try {
                method = type.getMethod(methodName, Context.class, String[].class);
            } catch (NoSuchMethodException e) {
                throw new MatrixException("program '" + program + "' has no method " + methodName + "(Context, String[])");
            }
            return method.invoke(instance, context, args == null ? new String[0] : args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof MatrixException) {
                throw (MatrixException) cause;
            }
            MatrixException failure = new MatrixException(cause == null ? String.valueOf(e) : cause.toString());
            failure.initCause(cause);
            throw failure;
        } catch (NoSuchMethodException e) {
            throw new MatrixException("program '" + program + "': class " + type.getName() + " has no usable constructor");
        } catch (ReflectiveOperationException e) {
            throw new MatrixException("program '" + program + "' can not run: " + e);
        } finally {
            JPOSupport.leave();
            Context.setExistingContext(before);
        }
    }

    /** Packs an object for a JPO: one Base64 string of the serialised object. */
    public static String[] packArgs(Object object) throws Exception {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            return new String[] {Base64.getEncoder().encodeToString(bytes.toByteArray())};
        } catch (NotSerializableException e) {
            String handle = HANDLE + NEXT_HANDLE.incrementAndGet();
            HANDLES.put(handle, object);
            return new String[] {handle};
        }
    }

    /** The object that packArgs packed. */
    public static Object unpackArgs(String[] args) throws Exception {
        if (args == null || args.length == 0) {
            throw new MatrixException("no packed arguments to unpack");
        }
        if (args[0].startsWith(HANDLE)) {
            Object object = HANDLES.get(args[0]);
            if (object == null && !HANDLES.containsKey(args[0])) {
                throw new MatrixException("packed argument '" + args[0] + "' is not known");
            }
            return object;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(args[0])));
            return in.readObject();
        } catch (IllegalArgumentException e) {
            throw new MatrixException("argument is not packed: " + e.getMessage());
        } catch (IOException e) {
            throw new MatrixException("packed argument can not be read: " + e);
        }
    }
}
