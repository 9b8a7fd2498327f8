package com.zensatro.myscript.util.text;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits an input character sequence into symbols by matching it against a list of regular expressions.
 * 
 * Rules are added with addRule(), which takes a regular expression and an optional symbol type.
 * At each position of the input the rules are tried in the order they were added, and the first
 * matching rule yields a Symbol with that rule's type and the matched text. If no rule matches,
 * a single character is returned as a Symbol without type.
 * 
 * To run, the lexer compiles all rules into one pattern with one capturing group per rule, so the
 * group that matched identifies the rule.
 */
public class Lexer
{
    private final List<Lexer.Rule> rules;
    private Pattern lexerPattern;

    public Lexer()
    {
        rules = new ArrayList();
        lexerPattern = null;
    }

    public final void addRule(String regex, String symbolType)
    {
        rules.add(new Lexer.Rule(regex, symbolType));
        // Drops the compiled pattern so the next run rebuilds it with the new rule.
        lexerPattern = null;
    }

    public final void addRule(String regex)
    {
        rules.add(new Lexer.Rule(regex, null));
        lexerPattern = null;
    }

    /**
     * Each call returns a new enumeration over the input; the compiled pattern is shared between
     * calls.
     */
    public Enumeration run(final CharSequence input)
    {
        if(lexerPattern == null)
        {
            if(rules.size() == 0)
            {
                throw new IllegalStateException("no rules defined");
            }
           StringBuilder lexerRegex;
            (lexerRegex = new StringBuilder()).append("(?:(" + rules.get(0).regex + ")");
            // Alternatives are tried left to right and the first that matches wins, not the
            // longest, which is why rule order decides.
            for(int i = 1; i < rules.size(); i++)
            {
                lexerRegex.append("|(" + rules.get(i).regex + ")");
            }
            lexerRegex.append(")");
            lexerPattern = Pattern.compile(lexerRegex.toString());//for example (?:([a])|(b))
            int group = 1;
            for(int i = 0; i < rules.size(); i++)
            {
                Lexer.Rule rule = rules.get(i);
                rule.group = group;
                group += 1 + Pattern.compile(rule.regex).matcher("").groupCount();
            }
        }
        return new Enumeration(){

            final Matcher inputMatcher = lexerPattern.matcher(input);
            boolean lookingAtCalled = false;
            boolean lookingAtResult;

            public boolean hasMoreElements()
            {
                // The region start moves past each symbol, so reaching the input length ends the
                // enumeration; empty input yields no symbols.
                if(inputMatcher.regionStart() == input.length())
                {
                    return false;
                }
                // Caches the match so repeated hasMoreElements calls do not rematch the same
                // position.
                if(!lookingAtCalled)
                {
                    lookingAtResult = inputMatcher.lookingAt()// matches from region start
                            && inputMatcher.end() > inputMatcher.regionStart();
                    lookingAtCalled = true;
                }
                return true;
            }

            public Object nextElement()
            {
                if(!hasMoreElements())
                {
                    throw new NoSuchElementException("end of input reached");
                }
                int rangeStart;
                int rangeEnd;
                String text = null, matchedType = null;
                if(lookingAtResult)
                {
                    rangeStart = inputMatcher.start();
                    rangeEnd = inputMatcher.end();
                    for(int i = 0; i < rules.size(); i++)
                    {
                        if((text = inputMatcher.group(rules.get(i).group)) != null)
                        {
                            matchedType = rules.get(i).symbolType;
                            break;//end for
                        }
                    }

                    if(text == null&& !assertionsDisabled)
                    {
                        throw new AssertionError();
                    }
                } else
                {
                    // No rule matches here, so one character becomes an untyped symbol, e.g.
                    // region start 5 gives [5-6[.
                    rangeEnd = rangeStart = inputMatcher.regionStart();
                    rangeEnd++;
                    matchedType = null;
                    text = input.subSequence(rangeStart, rangeEnd).toString();
                }
                // Moving the region start past the consumed text is what advances the lexer; an
                // empty match counts as no match, so it always moves.
                inputMatcher.region(rangeEnd, inputMatcher.regionEnd());
                // Forces the next hasMoreElements call to match at the new region start.
                lookingAtCalled = false;
                return new Symbol(matchedType, rangeStart, rangeEnd, text);
            }


        };
    }

    static  class Rule
    {

        final String regex;
        final String symbolType;
        int group;

        Rule(String r, String s)
        {
            regex = r;
            symbolType = s;
        }
    }



    private static final boolean assertionsDisabled = !Lexer.class.desiredAssertionStatus();

}
