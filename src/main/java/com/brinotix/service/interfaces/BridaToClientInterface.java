/*
 * Defines a Binder callback contract through which one side pushes progress, results, lists and a
 * size to a client. Stub is the receiving end: onTransact checks the interface token, rebuilds the
 * arguments for each transaction code and calls the matching abstract method on itself. Proxy is
 * the sending end. Each Proxy method writes the token and then its arguments in the same order the
 * Stub reads them, and sends a one-way transaction, so no reply parcel is used. Parcelable
 * arguments are sent as an int presence flag (1 followed by the object, or 0 for null), and lists
 * use typed-list encoding.
 */
package com.brinotix.service.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.brinotix.mediamanager.datalayer.api.dv.user.resp.RepositoryItem;
import com.brinotix.mediamanager.datalayer.api.sng.community.req.Restriction;
import com.brinotix.mediamanager.gui.description.dto.DescriptionContainer;
import com.brinotix.mediamanager.gui.description.dto.DetailDescriptionContainer;
import com.brinotix.mediamanager.gui.description.dto.query.ResponseResult;
import com.brinotix.mediamanager.gui.description.dto.query.SocialNetwork;

import java.util.List;

public interface BridaToClientInterface extends IInterface
{
	public abstract static class Stub extends Binder implements com.brinotix.service.interfaces.BridaToClientInterface
	{
		/**
		 * Every Proxy call writes this token first, and each Stub case checks it with
		 * enforceInterface. Both ends must use the same string or the receiving side throws
		 * SecurityException.
		 */
		private static final java.lang.String DESCRIPTOR = "com.brinotix.service.interfaces.BridaToClientInterface";

		/**
		 * Each code here selects both the Proxy send and the Stub case that reads it. Both ends of
		 * a connection must agree on every number, because changing one breaks any peer that still
		 * sends the other.
		 */
		static final int TRANSACTION_onProgress = 1;

		static final int TRANSACTION_returnDescriptionContainer = 2;

		static final int TRANSACTION_returnResponseResult = 3;

		static final int TRANSACTION_returnListSN = 4;

		static final int TRANSACTION_returnListSNRestrict = 5;

		static final int TRANSACTION_returnListRepository = 6;

		static final int TRANSACTION_returnDetailDescriptionContainer = 7;
		
		static final int TRANSACTION_returnSize = 8;

		public Stub()
		{
			// Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface return
			// this object for callers in the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an com.brinotix.service.interfaces.BridaToClientInterface interface,
		 * generating a proxy if needed.
		 */
		public static com.brinotix.service.interfaces.BridaToClientInterface asInterface(android.os.IBinder obj)
		{
			if ((obj == null))
			{
				return null;
			}
			// In the same process this returns the Stub itself, so calls skip parceling entirely.
			// Across processes it returns null, and the binder is wrapped in a Proxy.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.brinotix.service.interfaces.BridaToClientInterface)))
			{
				return ((com.brinotix.service.interfaces.BridaToClientInterface) iin);
			}
			return new com.brinotix.service.interfaces.BridaToClientInterface.Stub.Proxy(obj);
		}

		public android.os.IBinder asBinder()
		{
			return this;
		}

		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
		{
			switch (code)
			{
			// The framework's descriptor query is answered in the reply parcel; it is the only
			// case here that writes a reply.
			case INTERFACE_TRANSACTION:
			{
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onProgress:
			{
				data.enforceInterface(DESCRIPTOR);
				// The reads must follow the Proxy's write order (processed, then size); swapping
				// them would silently exchange the two values.
				long _arg0 = data.readLong();
				long _arg1 = data.readLong();
				this.onProgress(_arg0, _arg1);				
				// Returning true marks the code as handled. Nothing is written to reply because
				// the sender uses one-way transactions.
				return true;
			}
			case TRANSACTION_returnDescriptionContainer:
			{
				data.enforceInterface(DESCRIPTOR);
				DescriptionContainer _arg0;
				// A nonzero flag means a parcelled object follows, and 0 means the sender passed
				// null, so the callback can receive null.
				if ((0 != data.readInt()))
				{
					_arg0 = DescriptionContainer.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				this.returnDescriptionContainer(_arg0);
				return true;
			}
			case TRANSACTION_returnResponseResult:
			{
				data.enforceInterface(DESCRIPTOR);
				ResponseResult _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = ResponseResult.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				this.returnResponseResult(_arg0);
				return true;
			}
			case TRANSACTION_returnDetailDescriptionContainer:
			{
				data.enforceInterface(DESCRIPTOR);
				DetailDescriptionContainer _arg0;
				if ((0 != data.readInt())) {
					_arg0 = DetailDescriptionContainer.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				this.returnDetailDescriptionContainer(_arg0);
				return true;
			}
			case TRANSACTION_returnListSN:
			{
				data.enforceInterface(DESCRIPTOR);
				List<SocialNetwork> _arg0;
				// If the sender passed a null list, writeTypedList stored a length of -1, and
				// createTypedArrayList then returns null rather than an empty list.
				_arg0 = data.createTypedArrayList(SocialNetwork.CREATOR);
				this.returnListSN(_arg0);
				return true;
			}
			case TRANSACTION_returnListSNRestrict:
			{
				data.enforceInterface(DESCRIPTOR);
				List<Restriction> _arg0;
				_arg0 = data.createTypedArrayList(Restriction.CREATOR);
				this.returnListSNRestrict(_arg0);
				return true;
			}
			case TRANSACTION_returnListRepository:
			{
				data.enforceInterface(DESCRIPTOR);
				List<RepositoryItem> _arg0;
				_arg0 = data.createTypedArrayList(RepositoryItem.CREATOR);
				this.returnListRepository(_arg0);
				return true;
			}
			case TRANSACTION_returnSize:
			{
				data.enforceInterface(DESCRIPTOR);
				long _arg0 = data.readLong();
				this.returnSize(_arg0);				
				return true;
			}
			}
			// Codes not listed here go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements com.brinotix.service.interfaces.BridaToClientInterface
		{
			/**
			 * This binder carries every outgoing call, and asBinder hands it back so the Proxy can
			 * be compared or linked to death like the remote object.
			 */
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote)
			{
				mRemote = remote;
			}

			public android.os.IBinder asBinder()
			{
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			public void onProgress(long processed, long size) throws android.os.RemoteException
			{
				// The parcel comes from a shared pool, and the finally block returns it even when
				// transact throws.
				android.os.Parcel _data = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(processed);
					_data.writeLong(size);
					// With FLAG_ONEWAY, transact returns without waiting for the receiver to run,
					// and exceptions thrown by the receiver do not come back to this caller, which
					// is why reply is null.
					mRemote.transact(Stub.TRANSACTION_onProgress, _data,
							null, android.os.IBinder.FLAG_ONEWAY);
				}
				finally
				{
					_data.recycle();
				}
			}

			public void returnDescriptionContainer(
					DescriptionContainer resultList)
					throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((resultList != null))
					{
						// The 1 flag followed by the object body mirrors the Stub's
						// readInt-then-createFromParcel sequence.
						_data.writeInt(1);
						resultList.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_returnDescriptionContainer, _data,
							null, android.os.IBinder.FLAG_ONEWAY);
				}
				finally
				{
					_data.recycle();
				}
			}

			public void returnResponseResult(
					ResponseResult resultList)
					throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((resultList != null))
					{
						_data.writeInt(1);
						resultList.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_returnResponseResult, _data,
							null, android.os.IBinder.FLAG_ONEWAY);
				}
				finally
				{
					_data.recycle();
				}
			}

			public void returnListSN(
					List<SocialNetwork> resultList)
					throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// writeTypedList writes the count and then each element; a null list is
					// written as count -1.
					_data.writeTypedList(resultList);
				
					mRemote.transact(Stub.TRANSACTION_returnListSN, _data, null,
							android.os.IBinder.FLAG_ONEWAY);
				}
				finally
				{
					_data.recycle();
				}
			}

			public void returnListSNRestrict(
					List<Restriction> resultList)
					throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeTypedList(resultList);
				
					mRemote.transact(Stub.TRANSACTION_returnListSNRestrict, _data, null,
							android.os.IBinder.FLAG_ONEWAY);
				}
				finally
				{
					_data.recycle();
				}
			}

			public void returnListRepository(
					List<RepositoryItem> resultList)
					throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeTypedList(resultList);

					mRemote.transact(Stub.TRANSACTION_returnListRepository, _data, null,
							android.os.IBinder.FLAG_ONEWAY);

				}
				finally
				{
					_data.recycle();
				}
			}

			@Override
			public void returnDetailDescriptionContainer(DetailDescriptionContainer resultList) throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					
					if ((resultList != null)) {
						_data.writeInt(1);
						resultList.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_returnDetailDescriptionContainer, _data,
							null, android.os.IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void returnSize(long size) throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					
					// This is the single long read by the returnSize case in onTransact.
					_data.writeLong(size);

					mRemote.transact(Stub.TRANSACTION_returnSize, _data,
							null, android.os.IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
				
			}
		}
	}

	/**
	 * Receivers implement these by extending Stub. A caller holding the result of asInterface may
	 * have a Proxy, whose calls return before the receiver has handled them.
	 */
	public void onProgress(long processed, long size) throws android.os.RemoteException;

	public void returnDescriptionContainer(DescriptionContainer resultList) throws android.os.RemoteException;
	
	public void returnResponseResult(ResponseResult responseResult) throws android.os.RemoteException;
	
	public void returnListSN(List<SocialNetwork> socialNetwork) throws android.os.RemoteException;
	
	public void returnListSNRestrict(List<Restriction> restrict) throws android.os.RemoteException;
	
	public void returnListRepository(List<RepositoryItem> listRepository) throws android.os.RemoteException;
		
	public void returnDetailDescriptionContainer(DetailDescriptionContainer detailResultList) throws android.os.RemoteException;
	
	public void returnSize(long size) throws android.os.RemoteException;
}
