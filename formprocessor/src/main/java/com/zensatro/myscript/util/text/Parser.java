/*
 * Reduces a token stream to one value by shift-reduce parsing. parse pushes each Lexer symbol
 * whose type is not ignored onto a ParserStack. It then repeats passes of applyMatchingRules,
 * which replace a right-hand side match at the stack top with its action's result. At end of input
 * it pushes an empty "$" symbol, reduces again, and succeeds only if a single start-type symbol
 * remains. Rule expression strings are themselves parsed into Rules by the static ruleParser.
 */
package com.zensatro.myscript.util.text;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Simple bottom-up parser working on the symbols returned by a Lexer.
 * The parser is initialized giving a Lexer and the type of the start rule.
 * 
 * Rules can be added with addRule(), which requires a rule-expression and an action.
 * A rule-expression looks like:
 * 
 * lhs1 lhs2 ... ::= rhs1 rhs2 ...
 * 
 * where each element is a symbol type (an identifier or $) or a quoted literal text.
 * Whenever the top of the parse stack matches the right-hand side of a rule, those
 * symbols are replaced by the symbols returned by the rule's action, which must match
 * the left-hand side. Parsing succeeds if a single symbol of the start rule's type
 * remains; its data is returned.
 */
public class Parser
{
    /**
     * Receives the popped right-hand side symbols in stack order and the span of input they cover.
     * It must return symbols matching the rule's left-hand types in count and order, or
     * applyMatchingRules throws.
     */
    public static interface IAction
    {

        public abstract Symbol[] perform(Symbol symbols[], int start, int end, CharSequence input);
    }

    /**
     * Parsed rules arrive without an action; addRule sets it afterwards.
     */
    static class Rule
    {

        final String lhs[];
        final String rhs[];
        IAction action;

        private Rule(String lhs[], String rhs[], IAction action)
        {
            this.lhs = lhs;
            this.rhs = rhs;
            this.action = action;
        }

        public final String[] getLhs()
        {
            return lhs;
        }

        public final String[] getRhs()
        {
            return rhs;
        }

        public final IAction getAction()
        {
            return action;
        }

        public final void setAction(IAction action)
        {
            this.action = action;
        }

        public final String toString()
        {
            StringBuilder stringbuilder;
            (stringbuilder = new StringBuilder()).append(lhs[0]);
            for(int i = 1; i < lhs.length; i++)
            {
                stringbuilder.append(" " + lhs[i]);
            }

            stringbuilder.append(" ::= ");
            stringbuilder.append(rhs[0]);
            for(int ix = 1; ix < rhs.length; ix++)
            {
                stringbuilder.append(" " + rhs[ix]);
            }

            return stringbuilder.toString();
        }

    }

    public Parser(Lexer lexer, String startRuleType)
    {
        this.lexer = lexer;
        startRule = startRuleType;
    }

    /**
     * Symbols of these types are dropped before they reach the stack; untyped symbols are always
     * kept.
     */
    public final void ignore(String type)
    {
        ignored.add(type);
    }

    public final void addRule(String ruleExpr, IAction action)
    {
        // The Rule is the data of the final rule symbol. A malformed expression raises
        // SyntaxErrorException.
        Parser.Rule rule = (Parser.Rule)ruleParser.parse(ruleExpr);
        rule.setAction(action);
        rules.add(rule);
    }

    private final void addRule(Parser.Rule rule)
    {
        rules.add(rule);
    }

    /**
     * Makes one pass over the rules in the order they were added. Each result is pushed before the
     * next rule is tried, so later rules in the same pass see it. Returns how many rules fired;
     * zero means the stack is stable.
     */
    public int applyMatchingRules(ParserStack stack, CharSequence input)
    {
        int reductions = 0;
        for(int j = 0; j < rules.size(); j++)
        {
           Parser.Rule rule = rules.get(j);
            if(stack.backMatches(rule.getRhs()))
            {
                Symbol rhsSymbols[] = stack.pop(rule.getRhs().length);
                // Parsed rule expressions always have at least one right-hand side element, so
                // rhsSymbols[0] exists. Popping [0-3[ and [4-7[ gives start 0 and end 7.
                Symbol lhsSymbols[] = rule.getAction().perform(rhsSymbols, rhsSymbols[0].start, rhsSymbols[rhsSymbols.length - 1].end, input);
                boolean verified;
                // Checks the result against the declared left-hand side before pushing, so a wrong
                // action fails here rather than skewing later matches.
                if(verified = lhsSymbols.length == rule.getLhs().length)
                {
                    for(int k = 0; k < lhsSymbols.length; k++)
                    {
                        if(lhsSymbols[k].matches(rule.getLhs()[k]))
                        {
                            continue;
                        }
                        verified = false;
                        break;
                    }

                }
                if(!verified)
                {
                    throw new RuntimeException("action of rule #" + j + " (" + rule + ") did not returned what it clains to");
                }
                stack.push(lhsSymbols);
                reductions++;
            }
        }

        return reductions;
    }

    public final Object parse(CharSequence input)
    {
       ParserStack stack = new ParserStack();

        Enumeration<Symbol> symbols = lexer.run(input);
        while(symbols.hasMoreElements())
        {
            Symbol symbol;
            if((symbol = symbols.nextElement()).type == null || !ignored.contains(symbol.type))
            {
                stack.push(symbol);
                // Loops until a full pass makes no reduction, because a reduction by a later rule
                // can enable an earlier one.
                while(applyMatchingRules(stack, input) > 0)
                {
                    ;
                }
            }
        }

        // The empty end marker at input's length lets rules ending in $ fire only after all input
        // is read.
        stack.push(new Symbol("$", input.length(), input.length(), null));
        while(applyMatchingRules(stack, input) > 0)
        {
            ;
        }
        // Removes a $ that no rule consumed so it cannot block the start-symbol check.
        if(stack.backMatches(new String[]{
            "$"
        }))
        {
            stack.pop();
        }
        // matches requires the start symbol to be the only item left on the stack.
        if(stack.matches(startRule))
        {
            return stack.pop().data;
        } else
        {
            throw new SyntaxErrorException("syntax error (parse stack: " + stack + ")", null);
        }
    }


    public final String toString()
    {
       StringBuilder stringbuilder = new StringBuilder();
        if(rules.size() > 0)
        {
            stringbuilder.append(rules.get(0));
            for(int j = 1; j < rules.size(); j++)
            {
                stringbuilder.append("\n" + rules.get(j));
            }

        }
        return stringbuilder.toString();
    }

    private final Set<String> ignored = new HashSet<String>();
    private final Lexer  lexer;
    private final List<Parser.Rule> rules = new ArrayList<Parser.Rule>();
    private final String startRule;
    static final Parser ruleParser;

    static
    {
       // Whitespace becomes SP, which is ignored. "::=" has no type, so rules name it by the
       // literal '::='. $, identifiers and quoted literals become SYM, whose data is the matched
       // text, quotes included.
       Lexer ruleLexer = new Lexer();
        ruleLexer.addRule("\\s", "SP");
        ruleLexer.addRule("::=", null);
        ruleLexer.addRule("\\$", "SYM");
        ruleLexer.addRule("[a-zA-Z_][a-zA-Z_0-9]*", "SYM");
        ruleLexer.addRule("'(?:[^\\\\']|\\\\[\\\\'\"n])+'", "SYM");
        ruleLexer.addRule("\"(?:[^\\\\\"]|\\\\[\\\\'\"n])+\"", "SYM");
        ruleParser = new Parser(ruleLexer, "rule");
        ruleParser.ignore("SP");
        // Ending with $ keeps this rule from reducing before the whole expression has been read.
        ruleParser.addRule(new Parser.Rule(new String[]{
            "rule"
        }, new String[]{
            "symseq", "'::='", "symseq", "$"
        }, new IAction(){

            String[] toArray(List<String> list)
            {
                String array[] = new String[list.size()];
                for(int i = 0; i < array.length; i++)
                {
                    array[i] = list.get(i);
                }

                return array;
            }

            public Symbol[] perform(Symbol tokens[], int start, int end, CharSequence input)
            {
                String ruleLhs[] = this.toArray((List)tokens[0].data);
                String ruleRhs[] = this.toArray((List)tokens[2].data);
                Parser.Rule data = new Parser.Rule(ruleLhs, ruleRhs, null);
                return new Symbol("rule", start, end, data).toArray();
            }

        }));
        // Listed before "symseq ::= SYM" so a SYM after a symseq extends it. For "a b ::= c", b
        // joins [a] to give [a, b], while c, which follows '::=', starts a new list [c].
        ruleParser.addRule(new Parser.Rule(new String[]{
            "symseq"
        }, new String[]{
            "symseq", "SYM"
        }, new IAction(){

            public Symbol[] perform(Symbol tokens[], int start, int end, CharSequence input)
            {
                ((List)tokens[0].data).add((String)tokens[1].data);
                return tokens[0].toArray();
            }

        }));
        ruleParser.addRule(new Parser.Rule(new String[]{
            "symseq"
        }, new String[]{
            "SYM"
        }, new IAction(){

            public Symbol[] perform(Symbol tokens[], int start, int end, CharSequence input)
            {
                List<String> list = new ArrayList<String>();
                list.add((String)tokens[0].data);
                return (new Symbol("symseq", start, end, list)).toArray();
            }

        }));
    }
}
