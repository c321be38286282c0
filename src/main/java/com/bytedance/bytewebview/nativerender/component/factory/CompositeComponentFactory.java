package com.bytedance.bytewebview.nativerender.component.factory;

import com.bytedance.bytewebview.nativerender.core.NativeComponentInterface;
import com.bytedance.bytewebview.nativerender.core.NativeContext;

import java.util.ArrayList;
import java.util.List;

/** Asks its factories in order; the first component made wins. */
public class CompositeComponentFactory implements NativeComponentFactory {
    private final List<NativeComponentFactory> factories = new ArrayList<>();

    public void addFactory(NativeComponentFactory factory) {
        factories.add(factory);
    }

    @Override
    public NativeComponentInterface createComponent(NativeContext context, int id, String type) {
        for (NativeComponentFactory f : factories) {
            NativeComponentInterface c = f.createComponent(context, id, type);
            if (c != null) {
                return c;
            }
        }
        return null;
    }
}
