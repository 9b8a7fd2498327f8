package stubs.engine;

import static stubs.engine.Ids.*;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Stand-in for the native engine library: the four inputs (float or long coordinates, structured
 * or not). An input keeps its coordinate resolution, its guides and its content: input units, each
 * with its components in order, strokes (points) and strings. What comes outside any open input
 * unit goes into an unnamed unit (type -1); an unstructured input has only such units. Recognizers
 * read units().
 */
public final class NativeInput extends NativeObject
{
    public static final class Unit
    {
        /** An InputUnit value, or -1 for none. */
        public final int type;
        /** Stroke and String components, in the order they were given. */
        public final List<Object> components = new ArrayList<Object>();

        Unit(final int type)
        {
            this.type = type;
        }
    }

    public static final class Stroke
    {
        public final double[] x, y;

        Stroke(final double[] x, final double[] y)
        {
            this.x = x;
            this.y = y;
        }

        /** A stroke from its points' coordinates, x and y interleaved, as the store format has them. */
        static Stroke of(final double[] points)
        {
            final double[] x = new double[points.length / 2], y = new double[points.length / 2];
            for (int i = 0; i < x.length; i++)
            {
                x[i] = points[2 * i];
                y[i] = points[2 * i + 1];
            }
            return new Stroke(x, y);
        }

        /** Its points' coordinates, x and y interleaved. */
        double[] points()
        {
            final double[] points = new double[2 * x.length];
            for (int i = 0; i < x.length; i++)
            {
                points[2 * i] = x[i];
                points[2 * i + 1] = y[i];
            }
            return points;
        }
    }

    private static final int UNIT = 16;
    final boolean floats;
    double resolution;
    /** x, y, width, height. */
    double[] box;
    /** count, first baseline, gap, then toMidline, toAscender, toDescender as far as given. */
    double[] lines;
    private final List<Unit> units = new ArrayList<Unit>();
    private final Deque<Unit> open = new ArrayDeque<Unit>();

    NativeInput(final NativeEngine engine, final int type)
    {
        super(engine, type);
        floats = type == FLOAT_STRUCTURED_INPUT || type == FLOAT_UNSTRUCTURED_INPUT;
    }

    public List<Unit> units()
    {
        return units;
    }

    /**
     * IInput: 0 clear. IStructuredInput: 1 setHandwritingRecommendations (the only one,
     * HandwritingRecommendations.NONE, changes nothing), 2 startInputUnit, 3 endInputUnit, 4
     * addString. The coordinate functions follow, from 5 in structured inputs and from 1 in
     * unstructured ones.
     */
    static void register()
    {
        Functions.action(I_INPUT, 0, call -> call.target(NativeInput.class).clear(call.uint8() != 0));
        Functions.action(I_STRUCTURED_INPUT, 1, call -> call.target(NativeInput.class));
        Functions.action(I_STRUCTURED_INPUT, 2, call -> {
            final NativeInput input = call.target(NativeInput.class);
            final int type = call.int32();
            Failure.check(type >= 0 && type < INPUT_UNITS.length, ILLEGAL_ARGUMENT);
            input.open.push(input.unit(type));
        });
        Functions.action(I_STRUCTURED_INPUT, 3, call -> {
            final NativeInput input = call.target(NativeInput.class);
            final int type = call.int32();
            Failure.check(!input.open.isEmpty() && input.open.peek().type == type, UNMATCHED_INPUT_UNIT);
            input.open.pop();
        });
        Functions.action(I_STRUCTURED_INPUT, 4, call -> {
            final NativeInput input = call.target(NativeInput.class);
            final String text = call.charset().text(call.string());
            input.add(input.open.peek(), text, 2 * text.length());
        });
        coordinates(I_FLOAT_STRUCTURED_INPUT, 5);
        coordinates(I_LONG_STRUCTURED_INPUT, 5);
        coordinates(I_FLOAT_UNSTRUCTURED_INPUT, 1);
        coordinates(I_LONG_UNSTRUCTURED_INPUT, 1);
    }

    /**
     * first: setCoordinateResolution; +1 setGuideBox; +2..+4 setGuideLines with 1, 2 and 4 values;
     * +5..+7 setMultipleGuideLines with a count and 2, 3 and 5 values; +8 addStroke [x, xByteStride,
     * y, yByteStride, pointCount].
     */
    private static void coordinates(final int iface, final int first)
    {
        Functions.action(iface, first, call -> {
            final NativeInput input = call.target(NativeInput.class);
            input.resolution = input.coordinate(call);
        });
        Functions.action(iface, first + 1, call -> {
            final NativeInput input = call.target(NativeInput.class);
            input.box = new double[] { input.coordinate(call), input.coordinate(call), input.coordinate(call), input.coordinate(call) };
        });
        final int[] given = { 1, 2, 4, 2, 3, 5 };
        for (int i = 0; i < given.length; i++)
        {
            final int values = given[i];
            final boolean multiple = i >= 3;
            Functions.action(iface, first + 2 + i, call -> {
                final NativeInput input = call.target(NativeInput.class);
                final double[] lines = new double[values + (multiple ? 1 : 2)];
                lines[0] = multiple ? call.int32() & 0xFFFFFFFFL : 1;
                for (int v = 0; v < values; v++)
                    lines[multiple || v == 0 ? v + 1 : v + 2] = input.coordinate(call);
                input.lines = lines;
            });
        }
        Functions.action(iface, first + 8, call -> {
            final NativeInput input = call.target(NativeInput.class);
            final int x = call.int32(), xStride = call.int32(), y = call.int32(), yStride = call.int32(), count = call.int32();
            final double[] xs = new double[count], ys = new double[count];
            for (int i = 0; i < count; i++)
            {
                xs[i] = input.floats ? Memory.getFloat(x + i * xStride) : Memory.getInt(x + i * xStride);
                ys[i] = input.floats ? Memory.getFloat(y + i * yStride) : Memory.getInt(y + i * yStride);
            }
            input.add(input.open.peek(), new Stroke(xs, ys), 8 * count);
        });
    }

    private double coordinate(final Call call)
    {
        return floats ? call.float32() : call.int32();
    }

    private Unit unit(final int type)
    {
        final Unit unit = new Unit(type);
        units.add(unit);
        allocate(UNIT);
        return unit;
    }

    /** Adds a component to a unit, or to an unnamed one. */
    private void add(Unit unit, final Object component, final int bytes)
    {
        if (unit == null)
        {
            unit = units.isEmpty() ? null : units.get(units.size() - 1);
            if (unit == null || unit.type != -1)
                unit = unit(-1);
        }
        unit.components.add(component);
        allocate(bytes);
    }

    /** Empties the input; with keepMemory, the memory it held stays held. */
    private void clear(final boolean keepMemory)
    {
        units.clear();
        open.clear();
        if (!keepMemory)
            freeContent();
    }

    @Override
    protected void store(final Text.Writer out)
    {
        if (resolution != 0)
            out.line("resolution", format(resolution));
        if (box != null)
            out.line("box", format(box));
        if (lines != null)
            out.line("lines", format(lines));
        for (final Unit unit : units)
        {
            out.line("unit", unit.type < 0 ? "none" : INPUT_UNITS[unit.type]);
            for (final Object component : unit.components)
                if (component instanceof Stroke)
                    out.line("stroke", format(((Stroke) component).points()));
                else
                    out.line("string", component);
        }
        final StringBuilder indices = new StringBuilder();
        for (final java.util.Iterator<Unit> i = open.descendingIterator(); i.hasNext();)
            indices.append(indices.length() == 0 ? "" : " ").append(units.indexOf(i.next()));
        if (indices.length() > 0)
            out.line("open", indices);
    }

    @Override
    protected void load(final Text.Reader in) throws IOException
    {
        Unit unit = null;
        while (in.next())
        {
            final String key = in.key();
            if (key.equals("resolution"))
                resolution = coordinates(in.numbers())[0];
            else if (key.equals("box") && in.numbers().length == 4)
                box = coordinates(in.numbers());
            else if (key.equals("lines") && in.numbers().length >= 3)
                lines = coordinates(in.numbers());
            else if (key.equals("unit"))
                unit = unit(in.value().equals("none") ? -1 : in.choice(INPUT_UNITS));
            else if (key.equals("string"))
                add(unit, in.value(), 2 * in.value().length());
            else if (key.equals("stroke") && in.numbers().length % 2 == 0)
            {
                final Stroke stroke = Stroke.of(coordinates(in.numbers()));
                add(unit, stroke, 8 * stroke.x.length);
            }
            else if (key.equals("open"))
                for (final double index : in.numbers())
                {
                    Failure.check(index >= 0 && index < units.size(), UNSUPPORTED_SERIALIZATION);
                    open.push(units.get((int) index));
                }
            else
                throw in.unknown();
        }
    }

    /** Numbers as this input's coordinates hold them: floats or integers. */
    private double[] coordinates(final double[] numbers)
    {
        for (int i = 0; i < numbers.length; i++)
            numbers[i] = floats ? (float) numbers[i] : (long) numbers[i];
        return numbers;
    }

    private String format(final double... numbers)
    {
        final StringBuilder text = new StringBuilder();
        for (final double number : numbers)
            text.append(text.length() == 0 ? "" : " ").append(floats ? Float.toString((float) number) : Long.toString((long) number));
        return text.toString();
    }
}
