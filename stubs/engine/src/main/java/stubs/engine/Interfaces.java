package stubs.engine;

import static stubs.engine.Ids.*;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native engine library: the engine interfaces that objects of several services
 * implement. Each function is defined once and calls its target through the Java interface the
 * target's class implements; a target without it fails with the invalid-object code.
 */
public final class Interfaces
{
    /** IAttachTarget: objects attached to the target, each held by an attach reference. */
    public interface AttachTarget
    {
        /** The attached objects, in the order they were attached. */
        List<NativeObject> attached();

        /** Fails unless the target takes the object. */
        void check(NativeObject object);

        /** The attached resources, those attached to an archive in its place. */
        default List<NativeResource> resources()
        {
            final List<NativeResource> resources = new ArrayList<NativeResource>();
            for (final NativeObject object : attached())
                if (object instanceof NativeArchive)
                    resources.addAll(((NativeArchive) object).resources());
                else if (object instanceof NativeResource)
                    resources.add((NativeResource) object);
            return resources;
        }
    }

    /** IInputConsumer: the input the target reads, held by it. */
    public interface InputConsumer
    {
        /** The input, or null for none. */
        NativeInput source();

        void setSource(NativeInput input);

        /** Forgets what was read from the input; with keepMemory, the memory it held stays held. */
        void clear(boolean keepMemory);
    }

    public interface Running
    {
        void run(Progress progress);
    }

    public interface Compilable
    {
        boolean compiled();

        void compile(Progress progress);

        void decompile(Progress progress);
    }

    public interface Iterating
    {
        boolean atEnd();

        /** Moves to the next item; fails with the no-such-element code at the end. */
        void next();
    }

    /**
     * IAttachTarget: 0 attach, 1 detach, 2 getAttachedCount, 3 getAttachedAt. ICompilable: 0
     * isCompiled, 1 compile, 2 decompile. IIterator: 0 isAtEnd, 1 next. IInputConsumer: 0 clear
     * [keepMemory], 1 setSource [input, 0 for none], 2 getSource (0 for none). IRunnable: 0 run.
     */
    static void register()
    {
        Functions.action(I_ATTACH_TARGET, 0, call -> {
            final AttachTarget target = call.target(AttachTarget.class);
            final NativeObject object = call.object(NativeObject.class);
            target.check(object);
            object.hold();
            target.attached().add(object);
        });
        Functions.action(I_ATTACH_TARGET, 1, call -> {
            final AttachTarget target = call.target(AttachTarget.class);
            final NativeObject object = call.object(NativeObject.class);
            Failure.check(target.attached().remove(object), INVALID_OBJECT);
            object.unhold();
        });
        Functions.define(I_ATTACH_TARGET, 2, -1, call -> call.target(AttachTarget.class).attached().size());
        Functions.define(I_ATTACH_TARGET, 3, 0, call -> {
            final List<NativeObject> attached = call.target(AttachTarget.class).attached();
            final int index = call.int32();
            Failure.check(index >= 0 && index < attached.size(), INDEX_OUT_OF_BOUNDS);
            return attached.get(index).acquire();
        });
        Functions.define(I_COMPILABLE, 0, -1, call -> call.target(Compilable.class).compiled() ? 1 : 0);
        Functions.action(I_COMPILABLE, 1, call -> call.target(Compilable.class).compile(call.progress()));
        Functions.action(I_COMPILABLE, 2, call -> call.target(Compilable.class).decompile(call.progress()));
        Functions.define(I_ITERATOR, 0, -1, call -> call.target(Iterating.class).atEnd() ? 1 : 0);
        Functions.action(I_ITERATOR, 1, call -> call.target(Iterating.class).next());
        Functions.action(I_INPUT_CONSUMER, 0, call -> call.target(InputConsumer.class).clear(call.uint8() != 0));
        Functions.action(I_INPUT_CONSUMER, 1, call -> {
            final InputConsumer target = call.target(InputConsumer.class);
            final int reference = call.int32();
            final NativeInput input = reference == 0 ? null : call.engine.object(reference, NativeInput.class);
            if (input != null)
                input.hold();
            if (target.source() != null)
                target.source().unhold();
            target.setSource(input);
        });
        Functions.define(I_INPUT_CONSUMER, 2, -1, call -> {
            final NativeInput input = call.target(InputConsumer.class).source();
            return input == null ? 0 : input.acquire();
        });
        Functions.action(I_RUNNABLE, 0, call -> call.target(Running.class).run(call.progress()));
    }

    private Interfaces()
    {
    }
}
