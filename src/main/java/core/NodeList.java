/*
 * A Vector of nodes that removes them late: remove and removeAllElements only deactivate nodes,
 * and tick prunes them after updating the active ones.
 */
package core;

import java.util.Vector;

public class NodeList extends Vector implements Updatable {
    public NodeList() {}

    public void add( Node n ) {
        n.active = true;
        n.owner = this;
        super.addElement( n );
    }

    public void remove( Node n ) {
        n.deactivate();
    }

    public void removeAllElements() {
        for( int i= size()- 1; i>= 0; i-- ) ( (Node)elementAt( i ) ).deactivate();
    }

    public void tick() {
        // The size is read once, so nodes added during this pass are first ticked on the next
        // call.
        int count = size();
        for( int i= 0; i< count; i++ ) {
            Node n = (Node)elementAt( i );
            if( n.active ) n.tick();
        }
        prune();
    }

    public void prune() {
        for( int i= 0; i< size(); ) {
            Node n = (Node)elementAt( i );
            if( !n.active ) {
                n.release();
                // The index does not advance after a removal, because the next element shifts into
                // this slot.
                removeElementAt( i );
            } else i++;
        }
    }
}
