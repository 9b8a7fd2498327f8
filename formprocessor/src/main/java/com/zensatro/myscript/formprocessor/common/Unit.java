/*
 * Keeps a process-wide registry of measurement units and converts between them through a graph of
 * multipliers. Each unit holds a map from other units to the factor that turns a value in this
 * unit into a value in that unit. Named units live in a static map. A small grammar parses
 * expressions such as a number times a unit into anonymous units linked to a named one. Conversion
 * lookups try direct, transitive, reverse and shared-neighbour paths, and each factor found is
 * cached back into the converting unit's map, so later lookups are direct hits.
 */
package com.zensatro.myscript.formprocessor.common;

import com.zensatro.myscript.util.text.Lexer;
import com.zensatro.myscript.util.text.Parser;
import com.zensatro.myscript.util.text.Symbol;
import com.zensatro.myscript.util.text.SyntaxErrorException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Unit {
    /**
     * Looks up a registered unit by its exact name under the registry lock; an unknown name gives
     * null rather than an exception.
     */
    public static final Unit forName(String unitName) throws NullPointerException {
        if (unitName == null)
            throw new NullPointerException("invalid unit name: null");
        synchronized (map) {
            return map.get(unitName);
        }
    }

    /**
     * Uses the grammar built in the first static block. A bare registered name such as mm yields
     * that registered unit object itself. Text such as 2*mm yields a new anonymous unit whose
     * expression is that text and which converts to mm by 2. An unregistered name makes the UNITS
     * action throw SyntaxErrorException.
     */
    public static final Unit parse(String expression) throws NullPointerException {
        if (expression == null)
            throw new NullPointerException("invalid unit expression: null");
        return (Unit) unitParser.parse(expression);
    }

    /**
     * The letters-only check matches the lexer's UNITS rule, so the new name can appear in later
     * expressions. When the expression parses to an already named unit, for example just cm, that
     * shared object is not renamed. A fresh alias with the same dimension and a 1.0 conversion to
     * it is registered instead. The duplicate check and the insertion happen under one lock, so
     * two threads cannot both register the same name.
     */
    public static final Unit define(String unitName, String expression) throws NullPointerException, IllegalArgumentException, IllegalStateException {
        if (unitName == null)
            throw new NullPointerException("invalid unit name: null");
        if (! unitName.matches("[a-zA-Z]+"))
            throw new IllegalArgumentException("invalid unit name: " + unitName);
        Unit result = parse(expression);
        if (result.getName() != null) {
            Unit named = result;
            result = new Unit(null, expression, named.getDimension());
            result.defineConversion(named, 1.0);
        }
        synchronized (map) {
            if (map.get(unitName) != null)
                throw new IllegalStateException("already defined unit: " + unitName);
            result.name = unitName;
            map.put(unitName, result);
        }
        return result;
    }

    /**
     * Registers a root unit with an empty conversion map; other units reach it through their own
     * maps. The dimension may be null, as for % and dev. Unlike the public define, the name is not
     * checked against the letters-only pattern, so % is registered even though the UNITS rule can
     * never lex it.
     */
    public static final Unit defineBasicUnit(String unitName, Dimension dimension) {
        synchronized (map) {
            if (map.get(unitName) != null)
                throw new IllegalStateException("already defined unit: " + unitName);
            Unit result = new Unit(unitName, dimension);
            map.put(unitName, result);
            return result;
        }
    }

    public final String getName() {
        return name;
    }

    /**
     * Units built without an expression report their name here. This string is also the key that
     * marks a unit as visited during indirect searches.
     */
    public final String getExpression() {
        return (expression == null) ? name : expression;
    }

    public final Dimension getDimension() {
        return type;
    }

    /**
     * A successful lookup also caches the factor in this unit's conversion map as a side effect.
     */
    public final boolean canConvertTo(Unit unit) {
        if (getConversionMultiplier(unit) != null)
            return true;
        else
            return false;
    }

    /**
     * Returns the factor f with valueInThis * f = valueInUnit; for cm to mm that is 10.
     */
    public final double getConvertToMultiplier(Unit unit) throws IllegalArgumentException {
        Double multiplier = getConversionMultiplier(unit);
        if (multiplier == null)
            throw new IllegalArgumentException("can't convert " + this + " to " + unit);
        return multiplier.doubleValue();
    }

    public final String toString() {
        return (name == null) ? expression : name;
    }

    Unit(String unitName, Dimension dimension) {
        this.name = unitName;
        this.expression = null;
        this.type = dimension;
    }

    Unit(String unitName, String expression, Dimension dimension) {
        this.name = unitName;
        this.expression = expression;
        this.type = dimension;
    }

    /**
     * The multiplier turns a value in this unit into a value in the target unit. A second
     * conversion to an equal unit is rejected rather than overwritten.
     */
    final synchronized void defineConversion(Unit unit, double multiplier) {
        if (conversions.get(unit) != null)
            throw new IllegalStateException("already defined conversion");
        conversions.put(unit, new Double(multiplier));
    }

    /**
     * Depth-first search that follows conversion entries only in their forward direction and
     * multiplies the factors along the path. The first loop looks one hop past each direct
     * neighbour; the second recurses into each neighbour. The visited set, keyed by getExpression,
     * stops cycles, and this unit is added to it only after the one-hop pass. For pc to in: pc
     * maps to pt by 12 and pt maps to in by 1/72, so the result is 12/72 = 1/6. Returns null when
     * no path reaches the target.
     */
    final Double getIndirectConversionMultiplierImpl(Unit unit, Set<String> setOfUnitsFrom) {
        if (setOfUnitsFrom.contains(getExpression()))
            return null;

        // first try through a single intermediate unit
        Iterator<Map.Entry<Unit, Double>> i = conversions.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry<Unit, Double> e = i.next();
            Double u2uMultiplier = e.getKey().conversions.get(unit);
            if (u2uMultiplier != null)
                return new Double(e.getValue().doubleValue() * u2uMultiplier.doubleValue());
        }

        // then search deeper, skipping units already explored
        setOfUnitsFrom.add(getExpression());
        i = conversions.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry<Unit, Double> e = i.next();
            Double e2uMultiplier = e.getKey().getIndirectConversionMultiplierImpl(unit, setOfUnitsFrom);
            if (e2uMultiplier != null)
                return new Double(e.getValue().doubleValue() * e2uMultiplier.doubleValue());
        }

        return null;
    }

    /**
     * Each top-level search starts with an empty visited set, so units explored by an earlier
     * search are not skipped.
     */
    final Double getIndirectConversionMultiplier(Unit unit) {
        Set<String> setOfUnitsFrom = new HashSet<String>();
        return getIndirectConversionMultiplierImpl(unit, setOfUnitsFrom);
    }

    /**
     * Every lookup shares the lock on the Unit class, because a single lookup may read the
     * conversion maps of many units and then writes the factor it finds back into this one.
     */
    final Double getConversionMultiplier(Unit unit) {
        synchronized (Unit.class) {
            return getConversionMultiplierLocked(unit);
        }
    }

    /**
     * Tries, in order: equality (1.0), a direct entry, a forward indirect path, the inverse of the
     * target's direct entry, the inverse of the target's indirect path, and finally a unit both
     * sides convert to. For m to cm, no forward path exists because mm has no conversions, and cm
     * has none back to m. Both reach mm, though, so the factor is 1000 / 10 = 100.
     */
    private Double getConversionMultiplierLocked(Unit unit) {
        // Uses equals, so a distinct object with the same name, expression and dimension counts as
        // this same unit.
        if (unit.equals(this))
            return 1.0;

        Double multiplier = conversions.get(unit);
        if (multiplier == null) {
            multiplier = getIndirectConversionMultiplier(unit);
            if (multiplier != null)
                conversions.put(unit, multiplier);
            else {
                // fall back on the inverse of the reverse conversion
                multiplier = unit.conversions.get(this);
                if (multiplier != null) {
                    // For mm to cm this finds cm to mm = 10 and returns 0.1.
                    multiplier = new Double(1.0 / multiplier.doubleValue());
                } else {
                    multiplier = unit.getIndirectConversionMultiplier(this);
                    if (multiplier != null) {
                        multiplier = new Double(1.0 / multiplier.doubleValue());
                    } else {
                        // look for a unit both sides can be converted to
                        Iterator<Map.Entry<Unit, Double>> i = conversions.entrySet().iterator();
                        // Only units in this unit's direct map are tried as the common unit, and
                        // the first one the target can reach wins.
                        innerBreak:
                        while (i.hasNext()) {
                            Map.Entry<Unit, Double> e = i.next();
                            Double unitToCommon = unit.conversions.get(e.getKey());
                            if (unitToCommon == null)
                                unitToCommon = unit.getIndirectConversionMultiplier(e.getKey());
                            if (unitToCommon != null) {
                                Double thisToCommon = conversions.get(e.getKey());
                                // Both factors lead into the common unit, so dividing gives the
                                // this-to-target factor. thisToCommon cannot be null because its
                                // key came from this same map.
                                multiplier = new Double(thisToCommon.doubleValue() / unitToCommon.doubleValue());
                                break innerBreak;
                            }
                        }
                    }
                }
                if (multiplier != null)
                    conversions.put(unit, multiplier);
            }
        }
        return multiplier;
    }

    /**
     * Compares name, expression and dimension with null-safe checks; conversion maps are ignored,
     * so units differing only in their conversions are equal.
     */
    public final boolean equals(Object that) {
        if (that == this)
            return true;
        else if (that instanceof Unit) {
            Unit element = (Unit) that;
            if (name == null) {
                if (element.name != null)
                    return false;
            } else {
                if (element.name == null)
                    return false;
                else if (!name.equals(element.name))
                    return false;
            }
            if (expression == null) {
                if (element.expression != null)
                    return false;
            } else {
                if (element.expression == null)
                    return false;
                else if (!expression.equals(element.expression))
                    return false;
            }
            if (type == null) {
                if (element.type != null)
                    return false;
            } else {
                if (element.type == null)
                    return false;
                else if (!type.equals(element.type))
                    return false;
            }
            return true;
        } else
            return false;
    }

    /**
     * Hashes the same three fields as equals, so equal units hash alike. Because name is included,
     * the hash changes when define assigns a name.
     */
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (name == null ? 0 : name.hashCode());
        result = prime * result + (expression == null ? 0 : expression.hashCode());
        result = prime * result + (type == null ? 0 : type.hashCode());
        return result;
    }

    /**
     * Left non-final only so define can name a parsed unit after its duplicate check passes.
     */
    private String name;
    /**
     * Null for units built from a name alone; holds the parsed source text for units made by the
     * grammar.
     */
    private final String expression;
    private final Dimension type;
    /**
     * Maps a target unit to the factor from this unit to it; the map grows as lookups cache
     * derived factors.
     */
    private final Map<Unit, Double> conversions = new HashMap<Unit, Double>();

    /**
     * Its own monitor guards it. It is declared above both static blocks so its initializer runs
     * first, in textual order, before those blocks use it.
     */
    private static final Map<String, Unit> map = new HashMap<String, Unit>();
    private static final Parser unitParser;

    static {
        // Unit names are letters only, and a number needs digits before any fraction, so forms
        // like .5 or 1e3 do not match NUMBER.
        Lexer unitLexer = new Lexer();
        unitLexer.addRule("[a-zA-Z]+", "UNITS");
        unitLexer.addRule("[0-9]+(?:\\.[0-9]+)?", "NUMBER");
        // expr is the start symbol, so a parse must yield a unit; the numeric rules reach expr
        // only through the numExpr '*' expr rule.
        unitParser = new Parser(unitLexer, "expr");

        // Reuses the token's symbol, retagging it as numExpr and replacing its text with a Double.
        unitParser.addRule("numExpr ::= NUMBER", new Parser.IAction() {
            public Symbol[] perform(Symbol[] rhs, int begin, int end, CharSequence text) {
                rhs[0].type = "numExpr";
                rhs[0].data = Double.valueOf((String) rhs[0].data);
                return rhs;
            }
        });
        unitParser.addRule("numExpr ::= '(' numExpr ')'", new Parser.IAction() {
            public Symbol[] perform(Symbol[] rhs, int begin, int end, CharSequence text) {
                return new Symbol("numExpr", begin, end, rhs[1].data).toArray();
            }
        });
        unitParser.addRule("numExpr ::= numExpr '*' numExpr", new Parser.IAction() {
            public Symbol[] perform(Symbol[] rhs, int begin, int end, CharSequence text) {
                double factor1 = ((Double) rhs[0].data).doubleValue();
                double factor2 = ((Double) rhs[2].data).doubleValue();
                return new Symbol("numExpr", begin, end, new Double(factor1 * factor2)).toArray();
            }
        });
        unitParser.addRule("numExpr ::= numExpr '/' numExpr", new Parser.IAction() {
            public Symbol[] perform(Symbol[] rhs, int begin, int end, CharSequence text) {
                double dividend = ((Double) rhs[0].data).doubleValue();
                double divisor = ((Double) rhs[2].data).doubleValue();
                return new Symbol("numExpr", begin, end, new Double(dividend / divisor)).toArray();
            }
        });

        unitParser.addRule("expr ::= UNITS", new Parser.IAction() {
            public Symbol[] perform(Symbol[] rhs, int begin, int end, CharSequence text) {
                // Names resolve through the registry at parse time, so an expression can only use
                // units that are already registered.
                Unit unit = Unit.forName((String) rhs[0].data);
                if (unit == null) {
                    throw new SyntaxErrorException("undefined unit " + rhs[0].data, rhs[0]);
                }
                return new Symbol("expr", begin, end, unit).toArray();
            }
        });
        unitParser.addRule("expr ::= '(' expr ')'", new Parser.IAction() {
            public Symbol[] perform(Symbol[] rhs, int begin, int end, CharSequence text) {
                return new Symbol("expr", begin, end, rhs[1].data).toArray();
            }
        });
        // The only rule that scales a unit, and the number must come first. The new anonymous unit
        // takes the matched text as its expression, the right-hand unit's dimension, and a single
        // conversion to that unit by the number. For 12*in the result converts to in by 12.
        unitParser.addRule("expr ::= numExpr '*' expr", new Parser.IAction() {
            public Symbol[] perform(Symbol[] rhs, int begin, int end, CharSequence text) {
                Double multiplier = (Double) rhs[0].data;
                Unit unit2 = (Unit) rhs[2].data;
                Unit unit1 = new Unit(null, text.subSequence(begin, end).toString(), unit2.getDimension());
                unit1.defineConversion(unit2, multiplier.doubleValue());
                return new Symbol("expr", begin, end, unit1).toArray();
            }
        });
    }

    /**
     * Called only from the second static block during class initialization, so it touches the map
     * without taking its lock. The new unit converts to the base by the multiplier: cm with 10.0
     * means 1 cm = 10 mm.
     */
    private static Unit define(String unitName, double multiplier, String baseUnitName) {
        Unit baseUnit = map.get(baseUnitName);
        if (baseUnit == null) {
            throw new IllegalArgumentException("undefined base unit " + baseUnitName);
        }
        if (map.get(unitName) != null) {
            throw new IllegalStateException("already defined unit " + unitName);
        }
        Unit result = new Unit(unitName, baseUnit.getDimension());
        result.defineConversion(baseUnit, multiplier);
        map.put(unitName, result);
        return result;
    }

    static {
        defineBasicUnit("mm", Dimension.LENGTH);
        define("cm", 10.0, "mm");
        define("m", 1000.0, "mm");
        define("in", 25.4, "mm");
        // pt is 1/72 of an inch and pc is 12 pt, so converting pc to mm needs a multi-hop search
        // through pt and in.
        define("pt", 1.0/72.0, "in");
        define("pc", 12.0, "pt");
        defineBasicUnit("ms", Dimension.TIME);
        define("s", 1000.0, "ms");
        defineBasicUnit("g", Dimension.MASS);
        define("Kg", 1000.0, "g");
        defineBasicUnit("N", Dimension.FORCE);
        defineBasicUnit("rad", Dimension.ANGLE);
        define("deg", Math.PI / 180.0, "rad");
        defineBasicUnit("%", null);
        defineBasicUnit("dev", null);
    }
}
