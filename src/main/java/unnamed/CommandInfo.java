package unnamed;

/**
 * Stores information parsed from a Command Console line for use in {@link
 * Command3}.
 */
public class CommandInfo
{
  /**
   * The command identified if one was parsed.
   */
  private Command3 command;


  /**
   * Any arguments provided.
   */
  private LabeledValue[] arguments;


  /**
   * Any flags provided.
   */
  private String[] flags;


  /**
   * Whether or not the argument is appended after the flags instead of
   * replacing the last flag.
   */
  private boolean varargs;



  /**
   * @return Any arguments provided.
   */
  public LabeledValue[] getArguments(  )
  {
    return arguments;
  }



  /**
   * @param arguments Sets the arguments provided.
   */
  public void setArguments( LabeledValue[] arguments )
  {
    this.arguments = arguments;
  }



  /**
   * @return The command identified if one was parsed.
   */
  public Command3 getCommand(  )
  {
    return command;
  }



  /**
   * @param command The command identified if one was parsed.
   */
  public void setCommand( Command3 command )
  {
    this.command = command;
  }



  /**
   * @return Any flags provided.
   */
  public String[] getFlags(  )
  {
    return flags;
  }



  /**
   * @param elements Flags provided.
   */
  public void setFlags( String[] elements )
  {
    flags = elements;
  }



  /**
   * @return Whether or not the argument is appended after the flags.
   */
  public boolean isVarargs(  )
  {
    return varargs;
  }



  /**
   * @param varargs Whether or not the argument is appended after the flags.
   */
  public void setVarargs( boolean varargs )
  {
    this.varargs = varargs;
  }



  /**
   * Formats the value of the specified argument.
   *
   * @param i The index of the argument.
   *
   * @return The formatted argument value.
   */
  public String formatArgument( int i )
  {
    StringBuilder buffer =
      new StringBuilder(  );

    // The full line is built only when a command is known and either varargs is set or there is at
    // least one flag; otherwise only the raw argument is returned.
    if ( ( command != null ) &&
        ( varargs || ( ( flags != null ) && ( flags.length > 0 ) ) ) )
    {
      // Print the command name
      buffer.append( command.getName(  ) );

      // Print the flags if they exist
      if ( flags != null )
      {
        buffer.append( " " );

        // If the command supports arbitrary numbers of trailing arguments, then
        // concatenate the used flagset first, then the argument
        String[] output;

        // With varargs the argument fills an extra trailing slot. Without varargs it overwrites
        // the last flag in the stored array itself. For flags "-a -b" and argument x, varargs
        // gives "name -a -b x", otherwise "name -a x".
        if ( varargs )
        {
          output = new String[flags.length + 1];
          System.arraycopy( flags, 0, output, 0, flags.length );
        }
        else
        {
          output = flags;
        }

        // arguments[i] must exist and hold a String; only this branch escapes it. With varargs but
        // null flags, only the command name is returned.
        output[output.length - 1] =
          Command3.escapeArgument( (String) arguments[i].getValue(  ) );

        // Iterate over and concatenate all of the output
        for ( int j = 0; j < output.length; j++ )
        {
          buffer.append( output[j] );

          if ( j < ( output.length - 1 ) )
          {
            buffer.append( " " );
          }
        }
      }
    }
    else
    {
      // Just print the argument
      buffer.append( (String) arguments[i].getValue(  ) );
    }

    return buffer.toString(  );
  }
}
