/*
 * Declares one static slot, a, for a shared implementation, plus four abstract operations over g6
 * and j6 types. The slot stays null until some code assigns it.
 */
package h6;

import g6.c0_2;
import g6.g_2;
import g6.p_2;

import j6.e_2;

import java.io.IOException;
import java.net.Socket;

import javax.annotation.Nullable;

public abstract class a_2 {

    public static a_2 a;

    public abstract void a(p_2.a_2 builder, String name, String value);

    public abstract Socket b(g_2 pool, g6.a_2 address,
            e_2 streamAllocation);

    public abstract j6.b c(g_2 pool, g6.a_2 address,
            e_2 streamAllocation, c0_2 route);

    @Nullable
    public abstract IOException d(g6.d_2 connection,
            @Nullable IOException e);

}
