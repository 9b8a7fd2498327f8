/*
 * Unchecked exception for input that does not parse, optionally carrying a Symbol; Parser.parse
 * passes null.
 */
package com.zensatro.myscript.util.text;

/**
 * Syntax error exception */
public class SyntaxErrorException extends RuntimeException
{
    private final Symbol symbol;
    static final long serialVersionUID = 1L;

    public SyntaxErrorException(String message, Symbol symbol)
    {
        super(message);
        this.symbol = symbol;
    }

    public final Symbol getSymbol()
    {
        return symbol;
    }

}
