/*
 * Races connections to several addresses at once through a Netty Bootstrap and reports a single
 * outcome to the ConnectionManager: success for the first channel that connects, or failure once
 * every attempt has failed. connect gathers valid addresses, starts a connect for each and stores
 * the futures. Listeners then settle the race in handleConnect, which keeps the winner and cancels
 * or closes the rest. The object's monitor guards the futures list and the per-attempt failure
 * bookkeeping, so isConnecting and cancelConnect see a complete set.
 */
package com.galleza.lovepiggy;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;

import com.wellara.conn.core.InkeConnException;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.util.concurrent.Future;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ParallelConnectStrategy implements ConnectStrategy
{

    /**
     * Number of times nextAddress is polled per connect call; being volatile, a change from
     * another thread is seen by the next call.
     */
    public static volatile int addressCount = 4;

    @GuardedBy( "this" )
    private volatile List<ChannelFuture> futures = Collections.emptyList();

    private Set<ConnectAddress> pickAddresses( ConnectionManager manager )
    {
        Set<ConnectAddress> addresses = new HashSet<>();
        // Invalid results are dropped and equal addresses merge in the set, so fewer than
        // addressCount attempts, or none, may follow.
        for ( int i = 0; i < addressCount; i++ )
        {
            ConnectAddress address = manager.nextAddress();
            if ( ConnectAddress.isValid( address ) )
            {
                addresses.add( address );
            }
        }
        return addresses;
    }

    @Override
    public void connect( final Bootstrap bootstrap, final ConnectionManager manager )
    {
        synchronized ( ParallelConnectStrategy.this )
        {
            final long start = ConnUtils.currentTime();
            // Start is reported before the network check, so every failure below is preceded by
            // onConnectStart.
            manager.onConnectStart();
            if ( !ConnUtils.isNetworkAvailable() )
            {
                ConnLog.log( "ParallelConnectStrategy", "网络未连接" );
                // No connect was tried, so the elapsed time is reported as 0.
                manager.onConnectFailed( new InkeConnException.NoNetWorkException(), 0L );
                return;
            }

            final Set<ConnectAddress> addresses = pickAddresses( manager );
            if ( addresses.isEmpty() )
            {
                manager.onConnectFailed( new InkeConnException.InvalidConnAddressException( "address is empty" ), ConnUtils.currentTime() - start );
                return;
            }
            // handleConnect reports overall failure only when the failure count reaches exactly
            // this number of attempts.
            final int size = addresses.size();
            final AtomicBoolean hasConnected = new AtomicBoolean( false );
            final AtomicInteger failedCnt = new AtomicInteger( 0 );
            final List<String> failedCause = new ArrayList<>();
            final List<ChannelFuture> futures = new ArrayList<>();
            for ( final ConnectAddress address : addresses )
            {
                ConnLog.log( "ParallelConnectStrategy", "start connect -> " + address.host + ":"
                        + address.port );
                final ChannelFuture f = bootstrap.connect( address.host, address.port );
                futures.add( f );
                // Each listener captures this call's own flag, counter and lists, so results of an
                // earlier connect never mix with a later one.
                f.addListener( future -> handleConnect( hasConnected, address, futures, f, manager, start, failedCnt, failedCause, size, future ) );
            }
            // connect holds the monitor for the whole loop, so a listener that completes early
            // blocks in cancelOthers until every future is in the list.
            ParallelConnectStrategy.this.futures = futures;
        }
    }

    private void handleConnect(AtomicBoolean hasConnected, ConnectAddress address, List<ChannelFuture> futures, ChannelFuture f, ConnectionManager manager, long start, AtomicInteger failedCnt, List<String> failedCause, int size, Future f2) throws Exception {
        if (f2.isSuccess()) {
            // compareAndSet lets exactly one successful future win even when several complete at
            // the same time.
            if ( hasConnected.compareAndSet( false, true ) )
            {
                ConnLog.log( "ParallelConnectStrategy", "first connection is Success -> " + address.host + ":"
                        + address.port );
                synchronized ( ParallelConnectStrategy.this )
                {
                    // Cancels and closes every other attempt of this round under the monitor, so
                    // it cannot interleave with cancelConnect or isConnecting.
                    cancelOthers( futures, f );
                }
                manager.onConnectSuccess( address, ConnUtils.currentTime() - start );
            }
            else
            {
                ConnLog.log( "ParallelConnectStrategy", "some one has connect success earlier -> " + address.host + ":"
                        + address.port );
                // A late success loses the race and its channel is closed, so only the winner's
                // channel is kept.
                ConnUtils.closeChannel( f, "ParallelConnectStrategy" );
            }
        }
        else
        {
            ConnLog.log( "ParallelConnectStrategy", "connection fail -> " + address.host + ":"
                    + address.port + " Cause " + describeFailure( f2 ) );

            synchronized ( ParallelConnectStrategy.this )
            {
                int errCnt = failedCnt.incrementAndGet();
                failedCause.add( describeFailure( f2 ) );
                // For example, with 3 attempts the third failure fires onConnectFailed with a
                // message like the list of all three causes; fewer failures report nothing.
                if ( errCnt == size )
                {
                    manager.onConnectFailed( new InkeConnException( failedCause.toString() ), ConnUtils.currentTime() - start );
                }
            }

        }
    }

    private String describeFailure( final Future<?> f )
    {
        if ( f.isSuccess() )
        {
            // Returned only if called with a successful future; handleConnect calls this only
            // after isSuccess is false.
            return "success, impossible";
        }
        else if ( f.isCancelled() )
        {
            return "cancelled";
        }
        else
        {
            final Throwable throwable = f.cause();
            if ( throwable != null )
            {
                // getMessage can be null, in which case the log and the cause list show the text
                // null.
                return throwable.getMessage();
            }
            else
            {
                return "unknown fail";
            }
        }
    }

    /**
     * With current null, as cancelConnect passes, every future in the list is cancelled if still
     * pending and then closed.
     */
    private void cancelOthers( @NonNull List<ChannelFuture> futures, ChannelFuture current )
    {
        for ( ChannelFuture f : futures )
        {
            if ( f == current )
            {
                continue;
            }
            if ( !f.isDone() )
            {
                f.cancel( true );
            }
            // closeChannel runs for finished futures too, not only for the ones just cancelled.
            ConnUtils.closeChannel( f, "ParallelConnectStrategy" );
        }
    }

    @Override
    public boolean isConnecting()
    {
        synchronized ( ParallelConnectStrategy.this )
        {
            // Any single pending future makes the strategy count as connecting.
            for ( ChannelFuture future : futures )
            {
                if ( !future.isDone() )
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void cancelConnect()
    {
        synchronized ( ParallelConnectStrategy.this )
        {
            cancelOthers( futures, null );
        }
    }

    @Override
    public Channel getActiveChannel()
    {
        // Runs without the monitor; the volatile field gives the latest list, the first active
        // channel in it is returned, or null if there is none.
        for ( ChannelFuture entry : futures )
        {
            if ( entry.channel() != null && entry.channel().isActive() )
            {
                return entry.channel();
            }
        }
        return null;
    }

}
