// Stand-in for the device's OpenGL ES renderer (the GL10 that GLSurfaceView hands the game): it
// draws nothing, so the game can run without a GPU.
package renderer;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

/**
 * A GL10 whose calls do nothing and answer a default (0, false, null); glGenTextures hands out
 * consecutive ids from 1.
 */
public final class NullGL10 {
    private NullGL10() {
    }

    public static GL10 create() {
        AtomicInteger nextId = new AtomicInteger(1);
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "glGenTextures":
                            int n = (Integer) args[0];
                            for (int i = 0; i < n; i++) {
                                if (args[1] instanceof int[]) {
                                    ((int[]) args[1])[(Integer) args[2] + i] = nextId.getAndIncrement();
                                } else {
                                    IntBuffer ids = (IntBuffer) args[1];
                                    ids.put(ids.position() + i, nextId.getAndIncrement());
                                }
                            }
                            return null;
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "toString":
                            return "NullGL10";
                    }
                    // glGetString gives null here; a real GL10 returns the driver's strings.
                    Class<?> type = method.getReturnType();
                    return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null;
                });
    }
}
